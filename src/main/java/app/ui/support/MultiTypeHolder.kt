/*
 * Holds an integer `type` tag and one untyped `value`, and implements many unrelated callback,
 * provider and builder interfaces over that pair. Each constructor fills `value` with the object
 * that a group of methods expects. Each method casts `value` to that type, so calling a method on
 * the wrong variant fails with a ClassCastException. Some methods also branch on `type` (menu
 * callbacks, `accept`) to choose between several behaviours for the same interface. The companion
 * object keeps one shared sign-in storage holder and builds consent holders from single-character
 * codes.
 */
package app.ui.support

import android.app.Service
import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IInterface
import android.os.Parcel
import android.os.SystemClock
import android.text.TextUtils
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.emoji2.text.TripleProvider
import androidx.emoji2.text.WorkInitializerProvider

import account.AccountClient
import account.AccountParcels
import account.AccountRequest
import account.AccountServiceProxy
import account.BooleanCallback
import account.ValueCallback

import actionbar.ActionBarMenuClickListener
import actionbar.ToolbarPanelHost

import blockstore.RestoreCallback
import blockstore.RestoreClient
import blockstore.RestoreServiceProxy

import callbacks.StatusCallback

import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApi
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable
import com.google.android.gms.internal.ads.TextHelpers
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.datastorage.JavaDataStorage

import config.UploadConfigProvider

import content.ContentBuilder
import content.ContentPayload

import encoding.CodeWriter

import errors.UnmatchedBranchException

import flow.StateHolder

import flowinternal.NullSymbol

import grid.BitGrid

import holders.TypedProvider

import inject.CachedProvider
import inject.InstanceProvider
import inject.ValueProvider

import inputcontent.PlatformInputContent

import ipc.BinderProxy
import ipc.IpcClient
import ipc.IpcParcels
import ipc.NotificationServiceProxy

import java.io.IOException
import java.util.ArrayDeque
import java.util.EnumMap
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock

import linear.ProductCodeWriter

import measurement.ConsentCodes
import measurement.ConsentStatus
import measurement.DeferredTask
import measurement.EventHost
import measurement.EventListener
import measurement.LogChannel
import measurement.Logger
import measurement.LoggingComponent
import measurement.MeasurementService
import measurement.ServiceComponent

import menu.CascadingPopup
import menu.MenuCallback
import menu.MenuInfo
import menu.MenuItemModel
import menu.MenuModel

import notification.NotificationChannelRequest

import org.json.JSONException

import pairs.RegistryOrStoreProvider

import parcels.ParcelSupport

import request.ServiceRequest

import restore.RestoreRequest
import restore.StateRequest

import runtime.ExecutorProvider
import runtime.RuntimeComponent

import source.InstanceSource

import storage.DataState
import storage.ErrorState
import storage.FinalState
import storage.MigrationsProducer
import storage.StoreContext
import storage.StoreState
import storage.UninitializedState

import widgets.EmptyMarker
import widgets.MenuHoverListener
import widgets.MenuItemClickListener
import widgets.UploaderProvider

class MultiTypeHolder : RemoteCall<Api.AnyClient, Any?>, EventListener, MenuCallback, ContentBuilder,
    MenuHoverListener, CodeWriter, EmptyMarker, MigrationsProducer, ValueProvider {
    /**
     * Discriminator read by `onMenuModeChange`, `onMenuItemSelected` and `accept`; the other
     * methods ignore it and depend only on what `value` holds.
     */
    @JvmField
    val type: Int
    /**
     * Shared payload for every method; it is mutable and not guarded, except where `clearStorage`
     * takes the storage's own lock.
     */
    @JvmField
    var value: Any?

    constructor(type: Int) {
        this.type = type
        // Type 15 gets a ProductCodeWriter for `encode`, 22 an AtomicInteger counter, 26 a map and
        // 23 a StateHolder for `getState`/`updateState`. Every other tag, for example 0, gets an
        // ArrayDeque with initial capacity 16, which the scope methods read.
        when (type) {
            15 -> {
                value = ProductCodeWriter(0)
            }

            22 -> {
                value = AtomicInteger(0)
            }

            26 -> {
                // The third argument `true` selects access order, so `get` moves an entry to the
                // end and iteration starts from the least recently accessed key.
                value = LinkedHashMap<Any,Any>(0,0.75f,true)
            }

            23 -> {
                // Starting at UninitializedState lets the first `updateState` call replace it
                // unconditionally.
                value = StateHolder(UninitializedState.INSTANCE)
            }
            else -> {
                value = ArrayDeque<Any>(16)
            }
        }
    }

    constructor(value: Any?, type: Int) {
        this.type = type
        this.value = value
    }

    /**
     * Type 0 sign-in variant: loads the stored sign-in data, then reads the default account name
     * before looking up that account's options JSON.
     */
    constructor(applicationContext: Context) {
        type = 0
        val storage = SignInStorage.getInstance(applicationContext)
        value = storage
        storage.restore()
        val defaultAccount = storage.getValue("defaultGoogleSignInAccount")
        // The options key is derived from the account name, so it is looked up only when a
        // non-empty default account is stored.
        if (!TextUtils.isEmpty(defaultAccount)) {
            val optionsJson = storage.getValue(SignInStorage.keyFor("googleSignInOptions", defaultAccount))
            if (optionsJson != null) {
                try {
                    // The parsed result is not kept, and a JSONException from malformed stored
                    // text is swallowed so construction continues.
                    GoogleSignInOptions.a(optionsJson)
                } catch (ignored: JSONException) {
                }
            }
        }

    }


    /**
     * Needs the type 11 ClipData constructor, so that `value` is a ContentInfo.Builder;
     * `setExtras`, `setLinkUri` and `setFlags` must run before this call for their values to
     * appear in the built ContentInfo.
     */
    override fun build(): ContentPayload {
        return ContentPayload(TypedProvider((value as ContentInfo.Builder).build()))
    }

    override fun setExtras(extras: Bundle?) {
        (value as ContentInfo.Builder).setExtras(extras)
    }

    /**
     * Type 9 holds a ToolbarPanelHost: a showing overflow menu means the change closes panel 108;
     * otherwise panel 108 is reported open only if the window callback agrees to prepare the
     * options panel. Other types forward to the ActionMenuView's builder callback, doing nothing
     * when it is null.
     */
    override fun onMenuModeChange(menu: MenuModel?) {
        when(type){
            9 -> {
                val panelHost = (value as ToolbarPanelHost)
                val overflowShowing = panelHost.decorToolbar.toolbar.isOverflowMenuShowing()
                val callback = panelHost.windowCallback

                if (overflowShowing) {
                    callback.onPanelClosed(108, menu)
                } else if (callback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
                    callback.onMenuOpened(108, menu)
                }
            }
            else ->{
                (value as ActionMenuView).mMenuBuilderCallback?.onMenuModeChange(menu)
            }
        }

    }

    /**
     * Type 9 never handles a selection. Otherwise the ActionMenuView's listener must be another
     * MultiTypeHolder wrapping a Toolbar. The toolbar's menu host helper gets the first chance,
     * then the toolbar's click listener forwards to the window callback with feature id 0; a
     * missing listener at either level yields false.
     */
    override fun onMenuItemSelected(menu: MenuModel?, item: MenuItem?): Boolean {
        return when(type){
            9 -> false
            else ->{
                val listener = (value as ActionMenuView).mOnMenuItemClickListener
                if (listener == null) {
                    false
                } else {
                    val toolbar = (listener as MultiTypeHolder).value as Toolbar
                    if (toolbar.mMenuHostHelper.onMenuItemSelected(item)) {
                        true
                    } else {
                        val clickListener: MenuItemClickListener? = toolbar.mOnMenuItemClickListener
                        if (clickListener != null) {
                            (clickListener as ActionBarMenuClickListener).host.windowCallback.onMenuItemSelected(0, item)
                        } else {
                            false
                        }
                    }
                }
            }
        }

    }

    override fun setLinkUri(uri: Uri?) {
        (value as ContentInfo.Builder).setLinkUri(uri)
    }

    /**
     * Pending hover tasks are cleared first, so only the most recent hover can fire. The hovered
     * menu is then found by identity among the showing menus, and a DeferredTask is posted for 200
     * ms later with `menu` as its token, which lets `onHoverExit` cancel it. If the menu is not
     * showing, nothing is posted.
     */
    override fun onHoverEnter(menu: MenuModel?, item: MenuItemModel?) {
        val popup =  value as CascadingPopup
        val handler = popup.handler
        handler.removeCallbacksAndMessages(null)
        val showingMenus = popup.showingMenus
        val size = showingMenus.size
        var found = -1
        var index = 0
        while (true) {
            if (index >= size) {
                break
            } else if (menu === showingMenus[index].menu) {
                found = index
                break
            } else {
                index++
            }
        }
        if (found != -1) {
            // With showing menus [A, B, C], hovering in B gives found = 1 and next = 2, so C is
            // passed; hovering in C gives next = 3, which is out of range, so null is passed.
            val next = found + 1
            handler.postAtTime(DeferredTask(this,if (next < popup.showingMenus.size) popup.showingMenus[next] else null,item,menu,9), menu, SystemClock.uptimeMillis() + 200)
        }

    }

    override fun setFlags(flags: Int) {
        (value as ContentInfo.Builder).setFlags(flags)
    }

    /**
     * Builds a binder call per type: 3 and 4 go to the restore-credential service with codes 4 and
     * 2, 20 to the notification service, 28 to the account service with code 2, and any other type
     * to the account service with code 3. The task-completion source is wrapped in a callback
     * binder so the remote side can complete the Task.
     */
    override fun accept(client: Api.AnyClient?, source: TaskCompletionSource<Any?>?) {
        when(type) {
            3 -> {
                val request = value as RestoreRequest
                val restoreClient = client as RestoreClient
                val taskCompletionSource = source as TaskCompletionSource<Void>
                val taskApiCallback = RestoreCallback(0, taskCompletionSource)
                val service = restoreClient.service as RestoreServiceProxy

                // Parcel write order is the wire format the remote stub reads: interface token,
                // then the flag 1 (the usual AIDL marker that a non-null parcelable follows), the
                // request, and last the callback binder.
                val parcel = Parcel.obtain()
                parcel.writeInterfaceToken("com.google.android.gms.auth.blockstore.restorecredential.internal.IRestoreCredentialService")
                ParcelSupport.marker
                parcel.writeInt(1)
                request.writeToParcel(parcel, 0)
                parcel.writeStrongBinder(taskApiCallback)

                service.send(4, parcel)
            }
            4 -> {
                val request = value as StateRequest
                val restoreClient = client as RestoreClient
                val taskCompletionSource = source as TaskCompletionSource<Void>
                // Same layout as type 3, but the callback is created with mode 2 and the call uses
                // code 2.
                val taskApiCallback = RestoreCallback(2, taskCompletionSource)
                val service = restoreClient.service as RestoreServiceProxy

                val parcel = Parcel.obtain()
                parcel.writeInterfaceToken("com.google.android.gms.auth.blockstore.restorecredential.internal.IRestoreCredentialService")
                ParcelSupport.marker
                parcel.writeInt(1)
                request.writeToParcel(parcel, 0)
                parcel.writeStrongBinder(taskApiCallback)

                service.send(2, parcel)
            }
            20 -> {
                val ipcClient = client as IpcClient
                val taskCompletionSource = source as TaskCompletionSource<Void>
                val taskApiCallback = StatusCallback(0, taskCompletionSource)
                val service: BinderProxy = ipcClient.service as NotificationServiceProxy
                val request = value as NotificationChannelRequest

                // Unlike the restore calls, the callback binder is written before the flag and
                // request, and the call is a direct synchronous `transact` on the remote binder.
                val parcel = Parcel.obtain()
                parcel.writeInterfaceToken(service.descriptor)
                IpcParcels.marker
                parcel.writeStrongBinder(taskApiCallback)
                parcel.writeInt(1)
                request.writeToParcel(parcel, 0)

                // The reply parcel only carries a possible remote exception; the `finally` block
                // recycles both parcels even if `transact` or `readException` throws.
                val reply = Parcel.obtain()

                try {
                    service.remote.transact(1, parcel, reply, 0)
                    // Rethrows, in this process, any exception the remote side wrote into the
                    // reply.
                    reply.readException()
                } finally {
                    parcel.recycle()
                    reply.recycle()
                }
            }
            28 -> {
                val request = value as AccountRequest
                val accountClient = client as AccountClient
                val taskCompletionSource = source as TaskCompletionSource<Boolean>
                val taskApiCallback: IInterface = BooleanCallback(taskCompletionSource)
                val service: BinderProxy = accountClient.service as AccountServiceProxy
                // Type 28 sends only the callback binder and the request key string; the
                // BooleanCallback completes the Task with a Boolean.
                val key = request.key

                val data = service.obtainData()
                AccountParcels.marker
                data.writeStrongBinder(taskApiCallback.asBinder())
                data.writeString(key)

                service.call(2, data)
            }
            else -> {
                val accountClient = client as AccountClient
                val taskCompletionSource = source as TaskCompletionSource<Any?>
                val taskApiCallback = ValueCallback(2, taskCompletionSource)
                val service: BinderProxy = accountClient.service as AccountServiceProxy
                // `checkNotNull` makes a null `value` fail here, before any parcel is obtained.
                val request = Preconditions.checkNotNull(value as ServiceRequest?)

                val data = service.obtainData()
                AccountParcels.marker
                data.writeStrongBinder(taskApiCallback)
                AccountParcels.writeParcelable(data, request)

                service.call(3, data)
            }
        }

    }


    /**
     * A view in edit mode, or one that edits text, takes focus itself; otherwise the currently
     * focused view in its root is used, and if none exists, the root's content view is used. The
     * soft-input task is posted only when that host has window focus, and it runs later from the
     * host's message queue. A null `value` does nothing.
     */
    fun focusView() {
        (value as View?)?.let { view ->
            val focused = if (view.isInEditMode || view.onCheckIsTextEditor()) {
                view.requestFocus()
                view
            } else {
                view.rootView.findFocus()
            }

            // Nothing focused: fall back to the content view
            val host = focused ?: view.rootView.findViewById<View>(android.R.id.content)

            if (host?.hasWindowFocus() == true) {
                host.post(androidx.activity.ShowSoftInputTask(host, 20))
            }
        }

    }


    /**
     * Hides the keyboard for the window identified by the stored view's token; a null `value`
     * makes this a no-op.
     */
    fun hideKeyboard() {
        (value as View?)?.let { focusedView ->
            val inputMethodManager = focusedView.context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(focusedView.windowToken, 0)
        }
    }

    /**
     * Wires the runtime dependency graph from the stored Context and throws IllegalStateException
     * if none is set. Steps must stay in this order, because later lines read providers from
     * `component` fields set earlier. Providers wrapped in CachedProvider are shared, so the
     * single `storeProvider` instance feeds the scheduler, uploader and work initializer.
     */
    fun buildComponent(): RuntimeComponent {
        val context = value as Context?
        if (context == null) {
            throw IllegalStateException(Context::class.java.canonicalName + " must be set")
        }
        val component = RuntimeComponent()

        component.executorProvider = CachedProvider.of(ExecutorProvider.INSTANCE)
        val contextProvider = InstanceProvider(context)
        component.contextProvider = contextProvider
        val creationContextProvider = TypedProvider(contextProvider, 19)
        component.registryProvider = CachedProvider.of(RegistryOrStoreProvider(1, contextProvider, creationContextProvider))

        val registeredContext = component.contextProvider
        component.schemaProvider = TypedProvider(registeredContext, 28)
        // A type 27 holder whose `get()` reads the package name through this context provider.
        val packageNameProvider = CachedProvider.of(MultiTypeHolder(registeredContext, 27))
        val schema = component.schemaProvider
        val storeProvider = CachedProvider.of(RegistryOrStoreProvider(5, schema, packageNameProvider))
        component.storeProvider = storeProvider

        val uploadConfig = UploadConfigProvider(2)
        val sharedContext = component.contextProvider
        val workScheduler = TripleProvider(27, sharedContext, storeProvider, uploadConfig)
        val executor = component.executorProvider
        val registry = component.registryProvider
        val scheduler = com.google.android.gms.internal.firebase_auth_api.SchedulerProvider(executor, registry, workScheduler, storeProvider, storeProvider, 5)
        val uploader = UploaderProvider(sharedContext, registry, storeProvider, workScheduler, executor, storeProvider, storeProvider)
        val workInitializer = WorkInitializerProvider(executor, storeProvider, workScheduler, storeProvider, 21)
        component.runtimeProvider = CachedProvider.of(TripleProvider(23, scheduler, uploader, workInitializer))

        return component
    }

    /**
     * Only format 15 is accepted: a leading "0" is prepended and the text is encoded with format
     * 8, so "12345678901" is encoded as "012345678901". Any other format is reported through
     * `illegalArgument`, and null is returned after that call.
     */
    override fun encode(contents: String?, format: Int, hints: EnumMap<*, *>?): BitGrid? {
        return when(format){
            15 ->{
                (value as ProductCodeWriter).encode("0".plus(contents),8,hints)
            }
            else ->{
                androidx.credentials.provider.Failures.illegalArgument("Can only encode UPC-A, but got ".plus(TextHelpers.formatName(format)))
                null
            }
        }
    }

    /**
     * `value` must be an InstanceSource yielding a Context. A null package name is logged as a
     * warning and null is returned instead of throwing.
     */
    override fun get(): Any? {
        val packageName = ((value as InstanceSource).get() as Context).packageName
        if (packageName != null) {
            return packageName
        }
        com.facebook.internal.ProvidesLog.warn("Cannot return null from a non-@Nullable @Provides method")
        return null
    }


    /**
     * The holder stores NullSymbol.NULL rather than a real null; the sentinel is mapped back to
     * null before the cast.
     */
    fun getState(): StoreState? {
        val holder = value as StateHolder
        val state = StateHolder.stateUpdater.get(holder)
        return (if (state === NullSymbol.NULL) null else state) as StoreState?
    }

    // Retries until the merged state is swapped in atomically
    fun updateState(state: StoreState) {
        // Merge rules: an ErrorState or UninitializedState is always replaced by `state`. A
        // DataState is replaced only by a higher version: current version 3 with new version 5
        // swaps, while new version 3 keeps the current state. A FinalState is kept, and any other
        // value throws UnmatchedBranchException. On a lost compareAndSet race, the loop rereads
        // and merges again.
        val holder = value as StateHolder
        var current: Any?
        var next: Any?
        do {
            current = StateHolder.stateUpdater.get(holder)
            next = NullSymbol.NULL
            if (current === next) {
                current = null
            }
            var merged = current as StoreState?
            if (merged !is ErrorState && merged != UninitializedState.INSTANCE) {
                if (merged !is DataState) {
                    if (merged !is FinalState) {
                        throw UnmatchedBranchException()
                    }
                } else if (state.version > merged.version) {
                    merged = state
                }
            } else {
                merged = state
            }
            // Restores the sentinel object so compareAndSet compares against what the holder
            // actually stores.
            if (current == null) {
                current = next
            }
            if (merged != null) {
                next = merged
            }
        } while (!holder.compareAndSet(current, next))
    }

    /**
     * `value` is the scope stack; a non-empty stack means a nested item was left open, and the
     * message reports its depth and top scope.
     */
    @Throws(IOException::class)
    fun checkScopeEmpty() {
        if (!(value as ArrayDeque<*>).isEmpty()) {
            throw IOException("data item not completed, stackSize: " + (value as ArrayDeque<*>).size + " scope: " + currentScope())
        }
    }

    /**
     * Throws only when the top scope differs from `scope` and is -1 or -2. A mismatch such as top
     * 5 against expected 7 passes, while top -1 against expected 7 throws. An empty stack reads as
     * 0, so it also passes.
     */
    @Throws(IOException::class)
    fun expectScope(scope: Long) {
        val currentScope = currentScope()
        if (currentScope != scope) {
            if (currentScope == -1L || currentScope == -2L) {
                throw IOException("expected non-string scope or scope $scope but found $currentScope")
            }
        }
    }

    /**
     * Returns the head of the deque, which is the most recently pushed scope, or 0 when the deque
     * is empty.
     */
    fun currentScope(): Long {
        return if ((value as ArrayDeque<Long>).isEmpty()) {
            0
        } else {
             (value as ArrayDeque<Long>).peek()
        }
    }

    /**
     * With a known app id, the event is handed to the host's scheduler as a DeferredTask. Without
     * one, the event is dropped and an error naming it is logged, but only if the host's service
     * exists.
     */
    override fun onEvent(appId: String?, name: String?, params: Bundle?) {

        if (!TextUtils.isEmpty(appId)) {
            (value as EventHost).scheduler().post(DeferredTask(this, appId, name, params))
            return
        }
        val service = (value as EventHost).service
        if (service != null) {
            val logger = service.logger
            MeasurementService.checkInitialized(logger)
            logger.error.logOne(name, "AppId not known when logging event")
        }
    }

    /**
     * Level 1 maps to debug, 2 to an error channel, 4 to verbose and 5 to a warn channel; every
     * other level, including 3, maps to info. For the error and warn levels, `monitored` wins,
     * then a false `standard` picks the not-monitored channel. For example, level 2 with monitored
     * false and standard true logs to `logger.error`.
     */
    fun logEvent(level: Int, message: String?, args: List<*>?, monitored: Boolean, standard: Boolean) {
        val component: ServiceComponent = value as LoggingComponent
        val logger: Logger = (component.owner as MeasurementService).logger
        MeasurementService.checkInitialized(logger)
        val channel: LogChannel = when (level - 1) {
            0 -> logger.debug
            1 -> if (monitored) {
                logger.errorMonitored
            } else if (!standard) {
                logger.errorNotMonitored
            } else {
                logger.error
            }
            3 -> logger.verbose
            4 -> if (monitored) {
                logger.warnMonitored
            } else if (!standard) {
                logger.warnNotMonitored
            } else {
                logger.warn
            }
            else -> logger.info
        }
        // A null `args` throws here. One to three arguments pick the matching method, and note
        // that `logThree` takes the message first. Zero or more than three arguments log only the
        // message.
        when (args!!.size) {
            1 -> {
                channel.logOne(args[0], message)
            }
            2 -> {
                channel.logTwo(
                    args[0],
                    args[1],
                    message
                )
            }
            3 -> {
                channel.logThree(
                    message,
                    args[0],
                    args[1],
                    args[2]
                )
            }
            else -> {
                channel.log(message)
            }
        }
    }

    /**
     * Holds this holder's monitor and the storage's own lock together, so the clear does not
     * interleave with other code using that lock. `apply` schedules the write asynchronously
     * rather than committing it here.
     */
    @Synchronized
    fun clearStorage() {
        val storage = value as SignInStorage
        val storageLock: ReentrantLock = storage.lock
        storageLock.lock()
        try {
            storage.preferences.edit().clear().apply()
        } finally {
            storageLock.unlock()
        }
    }

    /**
     * `value` must be a StorageClosure; its storage and the given context are passed to
     * `JavaDataStorage.b`.
     */
    override fun getMigrations(context: StoreContext?): Any? {
        return JavaDataStorage.b((value as com.google.firebase.datastorage.StorageClosure).storage, context)
    }

    /**
     * Cancels only messages whose token is this menu, which is the delayed DeferredTask that
     * `onHoverEnter` posted for it.
     */
    override fun onHoverExit(menu: MenuModel?, item: MenuItem?) {
        (value as CascadingPopup).handler.removeCallbacksAndMessages(menu)
    }

    companion object {
        @JvmField
        var sInstance: MultiTypeHolder? = null
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): MultiTypeHolder {
            val applicationContext = context.applicationContext
            val instance: MultiTypeHolder
            synchronized(MultiTypeHolder::class.java) {
                if (sInstance == null) {
                    sInstance =  MultiTypeHolder(applicationContext)
                }
                instance=sInstance!!
            }
            return instance
        }
        @JvmStatic
        fun fromString(string: String?): MultiTypeHolder {
            return MultiTypeHolder(if(TextUtils.isEmpty(string) || string!!.length>1){
                ConsentStatus.UNINITIALIZED
            }else{
                (ConsentCodes.fromCode(string.get(0)))
            },5)
        }
    }

    /**
     * Type 18: on N_MR1 and newer the platform input-content wrapper is used; older releases get a
     * TripleProvider variant holding the same three values.
     */
    constructor(contentUri: Uri?, description: ClipDescription?, linkUri: Uri?) {
        type = 18
        value = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            PlatformInputContent(contentUri, description, linkUri)
        } else {
                TripleProvider(20, contentUri, description, linkUri)
        }
    }

    /**
     * Type 11: the ContentInfo.Builder used by `build` and the setter methods.
     */
    constructor(clipData: ClipData, source: Int) {
        type = 11
        value = ContentInfo.Builder(clipData, source)
    }

    /**
     * Type 7 fails immediately on a null service instead of storing it.
     */
    constructor(service: Service) {
        type = 7
        Preconditions.checkNotNull(service)
        value = service
    }

    // The value stays unset for this variant
    constructor(type: Int, flag: Boolean) {
        this.type = type
        value = null
    }

    /**
     * `value` holds the parcelable that `accept` later casts according to `type`, for example a
     * RestoreRequest for type 3 or an AccountRequest for type 28.
     */
    constructor(api: GoogleApi<*>?, parcelable: AbstractSafeParcelable?, type: Int) {
        this.type = type
        value = parcelable
    }

}
