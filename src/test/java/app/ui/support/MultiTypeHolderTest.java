/*
 * Exercises MultiTypeHolder under Robolectric, where each test builds the holder from a different
 * argument and integer selector and then checks one behaviour through public effects: content info
 * building, menu panel callbacks, delayed submenu opening on hover, binder-backed remote calls,
 * soft keyboard control, a transport component graph, UPC-A encoding, state merging, scope checks,
 * measurement logging, sign-in storage and consent parsing. The tests share only the application
 * context, plus the static SENT list that componentGraph fills through RecordingBackend. In the
 * binder test, service turns a lambda into a Binder that receives each transaction, and answer
 * pushes a status, a message and a result back through the callback binder the client sent.
 */
package app.ui.support;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import account.*;
import actionbar.*;
import android.app.*;
import android.app.job.JobScheduler;
import android.content.*;
import android.net.Uri;
import android.os.*;
import android.util.Log;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import androidx.appcompat.widget.*;
import blockstore.*;
import com.android.internal.view.menu.MenuBuilder;
import com.google.android.gms.tasks.TaskCompletionSource;
import grid.BitGrid;
import ipc.*;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.*;
import measurement.*;
import menu.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import request.ServiceRequest;
import restore.RestoreRequest;
import runtime.*;
import storage.*;

@RunWith(RobolectricTestRunner.class)
public class MultiTypeHolderTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void contentInfo() {
        MultiTypeHolder builder = new MultiTypeHolder(ClipData.newPlainText("l", "t"), ContentInfo.SOURCE_CLIPBOARD);
        Bundle extras = new Bundle();
        builder.setFlags(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT);
        builder.setLinkUri(Uri.parse("https://x/y"));
        builder.setExtras(extras);
        // Only the type of the built wrapper is checked, not whether the flags, link URI or extras
        // reached it.
        assertTrue(builder.build().compat.get() instanceof ContentInfo);
    }

    @Test
    public void menus() {
        List<String> calls = new ArrayList<>();
        // Records each Window.Callback method name joined to its first argument, giving entries
        // such as "onPreparePanel0", and answers true to boolean methods so the panel is allowed
        // to prepare and open.
        Window.Callback window = (Window.Callback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {Window.Callback.class}, (p, m, a) -> {
                    calls.add(m.getName() + a[0]);
                    return m.getReturnType() == boolean.class ? true : null;
                });
        Toolbar toolbar = new Toolbar(app);
        ToolbarPanelHost host = new ToolbarPanelHost(new DecorToolbar(toolbar), new WindowCallbackWrapper(window));
        MultiTypeHolder panel = new MultiTypeHolder(host, 9);
        MenuModel menu = new MenuModel(app);
        // The first call, made while the overflow menu is closed, and the second, made after it is
        // shown, must together yield exactly these three callbacks in this order.
        panel.onMenuModeChange(menu);
        toolbar.menuView.showOverflowMenu();
        panel.onMenuModeChange(menu);
        assertEquals(Arrays.asList("onPreparePanel0", "onMenuOpened108", "onPanelClosed108"), calls);

        ActionMenuView menuView = new ActionMenuView(app);
        MultiTypeHolder view = new MultiTypeHolder(menuView, 1);
        MenuItem item = menu.add("a");
        // With no click listener on the ActionMenuView the selection is not handled.
        assertFalse(view.onMenuItemSelected(menu, item));
        // Chains menuView to a holder around the toolbar, and the toolbar to a listener that
        // forwards to host, so the selection now reaches the proxied window callback and returns
        // true.
        menuView.mOnMenuItemClickListener = new MultiTypeHolder(toolbar, 1);
        toolbar.mOnMenuItemClickListener = new ActionBarMenuClickListener(host);
        assertTrue(view.onMenuItemSelected(menu, item));
        toolbar.mMenuHostHelper.addMenuProvider(i -> i == item);
        assertTrue(view.onMenuItemSelected(menu, item));
        // Only one entry is added across the two handled selections, so once the menu provider
        // claims the item the window callback is not reached again.
        assertEquals(4, calls.size());
    }

    @Test
    public void hover() {
        CascadingPopup popup = new CascadingPopup();
        MenuModel outer = new MenuModel(app);
        // Outer is the first showing menu, and a second menu is stacked after it.
        popup.showingMenus.add(new MenuInfo(outer));
        popup.showingMenus.add(new MenuInfo(new MenuModel(app)));
        List<MenuItem> selected = new ArrayList<>();
        outer.setCallback(new MenuBuilder.Callback() {
            @Override public boolean onMenuItemSelected(MenuBuilder m, MenuItem i) { return selected.add(i); }
            @Override public void onMenuModeChange(MenuBuilder m) {}
        });
        MenuItem item = outer.addSubMenu("sub").getItem();
        MultiTypeHolder hover = new MultiTypeHolder(popup, 1);
        hover.onHoverEnter(outer, new MenuItemModel(item));
        // Leaving the item before the delay elapses cancels the pending open, so even 300 ms later
        // nothing has been selected.
        hover.onHoverExit(outer, item);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(selected.isEmpty());
        hover.onHoverEnter(outer, new MenuItemModel(item));
        // The open fires 200 ms after entering: nothing at 199 ms, the submenu item selected
        // through outer's callback at the next millisecond.
        ShadowLooper.idleMainLooper(199, TimeUnit.MILLISECONDS);
        assertTrue(selected.isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(Collections.singletonList(item), selected);
    }

    /**
     * Receives every transaction a service Binder gets, so a test can read the request and write a
     * reply.
     */
    interface Remote { void on(int code, Parcel data, Parcel reply); }

    private static Binder service(Remote remote) {
        return new Binder() {
            // Returns true for every code, so each transaction counts as handled whatever the
            // lambda does.
            @Override protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                remote.on(code, data, reply);
                return true;
            }
        };
    }

    /**
     * Writes status, a fixed "denied" message and the result in the order the callback reads them,
     * then sends them as call number kind on top of FIRST_CALL_TRANSACTION; the parcel is recycled
     * only after transact returns.
     */
    private static void answer(IBinder callback, int kind, int status, Object result) throws RemoteException {
        Parcel p = Parcel.obtain();
        p.writeInt(status);
        p.writeString("denied");
        p.writeValue(result);
        callback.transact(IBinder.FIRST_CALL_TRANSACTION + kind, p, null, 0);
        p.recycle();
    }

    @Test
    public void remoteCalls() throws Exception {
        List<Object> seen = new ArrayList<>();
        IBinder[] callback = new IBinder[1];
        Binder restore = service((code, data, reply) -> {
            data.enforceInterface("com.google.android.gms.auth.blockstore.restorecredential.internal.IRestoreCredentialService");
            assertEquals(1, data.readInt());
            seen.add(code + ":" + data.readBundle());
            // The client passes its callback binder here, and answer later replies through it.
            callback[0] = data.readStrongBinder();
        });
        var restored = new TaskCompletionSource<Object>();
        // Selector 3 with a RestoreRequest holding null sends code 4 with a null bundle, recorded
        // as "4:null"; answering kind 0 with status 0 completes the task successfully.
        new MultiTypeHolder(null, new RestoreRequest(null), 3).accept(new RestoreClient(new RestoreServiceProxy(restore)), restored);
        answer(callback[0], 0, 0, null);
        assertTrue(restored.getTask().isSuccessful());

        Binder account = service((code, data, reply) -> {
            data.enforceInterface("account.IAccountService");
            callback[0] = data.readStrongBinder();
            // Code 2 carries just a string, while other codes carry an int and then a string, so
            // the selector-1 request below records "3:1acct".
            seen.add(code + ":" + (code == 2 ? data.readString() : data.readInt() + data.readString()));
            reply.writeNoException();
        });
        AccountClient client = new AccountClient(new AccountServiceProxy(account));
        var flag = new TaskCompletionSource<Object>();
        new MultiTypeHolder(null, new AccountRequest("key"), 28).accept(client, flag);
        // Replying with result 1 makes the selector-28 request complete its task with true.
        answer(callback[0], 0, 0, 1);
        assertEquals(true, flag.getTask().getResult());
        var value = new TaskCompletionSource<Object>();
        new MultiTypeHolder(null, new ServiceRequest("acct", null), 1).accept(client, value);
        // A nonzero status fails the task, and the message joins the status number and the
        // "denied" text written by answer.
        answer(callback[0], 2, 7, null);
        assertEquals("Status 7: denied", value.getTask().getException().getMessage());

        // The reply carries a SecurityException, which accept rethrows to the caller at once
        // instead of putting it into the task.
        Binder ipc = service((code, data, reply) -> reply.writeException(new SecurityException("no")));
        assertThrows(SecurityException.class, () -> new MultiTypeHolder(null, new notification.NotificationChannelRequest("c", "n", 4), 20)
                .accept(new IpcClient(new NotificationServiceProxy(ipc)), new TaskCompletionSource<>()));
        // The notification service never writes to seen, so only the three earlier calls appear,
        // in the order they were made.
        assertEquals(Arrays.asList("4:null", "2:key", "3:1acct"), seen);
    }

    @Test
    public void keyboard() {
        var controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        EditText edit = new EditText(activity);
        activity.setContentView(edit);
        // The window must report focus before focusView, and idling the main looper lets any
        // posted work run before the keyboard state is checked.
        controller.windowFocusChanged(true);
        new MultiTypeHolder(edit, 1).focusView();
        ShadowLooper.idleMainLooper();
        InputMethodManager imm = activity.getSystemService(InputMethodManager.class);
        assertTrue(edit.isFocused());
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // Hiding needs no looper idle; the keyboard is reported hidden straight away.
        new MultiTypeHolder(edit, 1).hideKeyboard();
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    /**
     * Synchronized because uploads hand payloads over from the uploader, which the test waits on
     * with a latch; the list is never cleared, so only componentGraph may write to it.
     */
    static final List<byte[]> SENT = Collections.synchronizedList(new ArrayList<>());

    /**
     * Named by class in application meta-data, so it must stay a public static class that can be
     * created by name.
     */
    public static class RecordingBackend implements Transport.BackendFactory {
        @Override public Transport.Backend create(Transport.CreationContext clocks) {
            return SENT::addAll;
        }
    }

    @Test
    public void componentGraph() throws Exception {
        Bundle meta = new Bundle();
        // The meta-data key "backend:rec" binds backend name "rec" to RecordingBackend; names
        // without such an entry, like "unknown", get no backend.
        meta.putString("backend:rec", RecordingBackend.class.getName());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        RuntimeComponent component = new MultiTypeHolder(app, 0).buildComponent();
        Transport.Runtime runtime = (Transport.Runtime) component.runtimeProvider.get();
        // The runtime provider returns the same Runtime on every get.
        assertSame(runtime, component.runtimeProvider.get());
        runtime.send("rec", new byte[] {7});
        runtime.send("unknown", new byte[] {8});
        CountDownLatch done = new CountDownLatch(1);
        // Uploading "rec" delivers only the payload sent to it, so SENT ends up holding just the
        // single byte 7, and the store holds no pending backends afterwards.
        runtime.uploader.upload("rec", 1, done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertArrayEquals(new byte[] {7}, SENT.get(0));
        assertEquals(1, SENT.size());
        assertTrue(((Transport.EventStore) component.storeProvider.get()).backends().isEmpty());
        // Sending also schedules a JobScheduler job whose extras name the backend.
        assertEquals("rec", app.getSystemService(JobScheduler.class).getAllPendingJobs().get(0).getExtras().getString("backend"));
    }

    @Test
    public void upcA() {
        MultiTypeHolder writer = new MultiTypeHolder(15);
        // guards and the L codes of 036000, R codes of 291452
        String expected = "101000110101111010101111000110100011010001101010101101100111010011001101011100100111011011001"
                + "01";
        // An 11-digit code gets its check digit computed, and a 12-digit code must already end in
        // the right one; both give the same row with nine zero modules on each side.
        for (String code : new String[] {"03600029145", "036000291452"}) {
            BitGrid grid = writer.encode(code, 15, null);
            StringBuilder row = new StringBuilder();
            for (int x = 0; x < grid.width; x++) row.append(grid.get(x, 0) ? '1' : '0');
            assertEquals("000000000" + expected + "000000000", row.toString());
        }
        // Rejected inputs: a wrong check digit, too few digits, a non-digit, and any format other
        // than UPC-A, whose message names the format received.
        assertThrows(IllegalArgumentException.class, () -> writer.encode("036000291453", 15, null));
        assertThrows(IllegalArgumentException.class, () -> writer.encode("0360002914", 15, null));
        assertThrows(IllegalArgumentException.class, () -> writer.encode("03600029145a", 15, null));
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> writer.encode("03600029145", 8, null));
        assertEquals("Can only encode UPC-A, but got EAN_13", e.getMessage());
    }

    @Test
    public void stateMerge() {
        MultiTypeHolder cache = new MultiTypeHolder(23);
        assertSame(UninitializedState.INSTANCE, cache.getState());
        DataState v1 = new DataState(1);
        cache.updateState(v1);
        // A DataState with a lower number than the current one is ignored, while a higher one
        // replaces it.
        cache.updateState(new DataState(0));
        assertSame(v1, cache.getState());
        DataState v2 = new DataState(2);
        cache.updateState(v2);
        assertSame(v2, cache.getState());
        FinalState closed = new FinalState();
        cache.updateState(closed);
        // Once a FinalState is stored, later data no longer replaces it.
        cache.updateState(new DataState(3));
        assertSame(closed, cache.getState());
        MultiTypeHolder failed = new MultiTypeHolder(23);
        failed.updateState(new ErrorState(5));
        // After an ErrorState, a StoreState subclass the merge has no case for is stored as is,
        // and a later DataState then throws UnmatchedBranchException.
        StoreState unknown = new StoreState(0) {};
        failed.updateState(unknown);
        assertSame(unknown, failed.getState());
        assertThrows(errors.UnmatchedBranchException.class, () -> failed.updateState(v2));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void scopeChecks() throws IOException {
        MultiTypeHolder scopes = new MultiTypeHolder(1);
        // The holder's value is the scope stack, so the test pushes onto it directly.
        ArrayDeque<Long> stack = (ArrayDeque<Long>) scopes.value;
        scopes.checkScopeEmpty();
        // On an empty stack, expecting any scope passes.
        scopes.expectScope(5);
        stack.push(-2L);
        assertThrows(IOException.class, () -> scopes.expectScope(5));
        scopes.expectScope(-2);
        stack.push(7L);
        // With 7 on top, expecting 5 does not throw, while a top of -2 must match exactly.
        scopes.expectScope(5);
        IOException e = assertThrows(IOException.class, scopes::checkScopeEmpty);
        // The message reports the stack size and the top scope, here 2 and 7.
        assertEquals("data item not completed, stackSize: 2 scope: 7", e.getMessage());
    }

    /**
     * Formats the newest log entry as priority, tag, a space and the message, for example
     * "4Measurement m" for an INFO entry.
     */
    private static String lastLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        ShadowLog.LogItem item = logs.get(logs.size() - 1);
        return item.type + item.tag + " " + item.msg;
    }

    @Test
    public void events() {
        EventHost host = new EventHost();
        MultiTypeHolder listener = new MultiTypeHolder(host, 0);
        // With no service set the event is dropped without throwing.
        listener.onEvent(null, "ev", null);
        host.service = new MeasurementService();
        // An empty app id is logged as an error at once, while a non-empty id is logged at INFO
        // only after the scheduler's looper runs.
        listener.onEvent("", "ev", null);
        assertEquals(Log.ERROR + "Measurement AppId not known when logging event: ev", lastLog());
        listener.onEvent("app", "ev", null);
        shadowOf(host.scheduler().getLooper()).idle();
        assertEquals(Log.INFO + "Measurement Logging event: app, ev, null", lastLog());
    }

    @Test
    public void logLevels() {
        MeasurementService service = new MeasurementService();
        MultiTypeHolder log = new MultiTypeHolder(new LoggingComponent(service), 0);
        // level, monitored, standard -> priority and tag
        String[] cases = {"1tt3", "2tt6.monitored", "2ff6.local", "2ft6", "3tt4", "4tt2", "5tf5.monitored",
            "5ff5.local", "5ft5"};
        for (String c : cases) {
            // For case "2ft6", level 2 with monitored false and standard true must log at priority
            // 6 under the plain "Measurement" tag.
            log.logEvent(c.charAt(0) - '0', "m", Collections.emptyList(), c.charAt(1) == 't', c.charAt(2) == 't');
            assertEquals(c.charAt(3) + "Measurement" + c.substring(4) + " m", lastLog());
        }
        String[] expected = {"m: a", "m: a, b", "m: a, b, c"};
        for (int n = 1; n <= 3; n++) {
            // Arguments are appended after ": " and joined with ", ", so two arguments give "m: a,
            // b".
            log.logEvent(3, "m", Arrays.asList("a", "b", "c").subList(0, n), false, true);
            assertEquals("4Measurement " + expected[n - 1], lastLog());
        }
        assertThrows(NullPointerException.class, () -> log.logEvent(3, "m", null, false, true));
    }

    @Test
    public void signInStorage() {
        // Stores a default account id and an unparseable options value, which building the store
        // must tolerate.
        SharedPreferences prefs = app.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
        prefs.edit().putString("defaultGoogleSignInAccount", "id").putString("googleSignInOptions:id", "{bad").commit();
        // The context answers only getApplicationContext, because its base is null.
        Context activityLike = new ContextWrapper(null) {
            @Override public Context getApplicationContext() { return app; }
        };
        // Clears the static singleton so this test builds a new store and does not reuse one from
        // another test.
        MultiTypeHolder.sInstance = null;
        MultiTypeHolder store = MultiTypeHolder.getInstance(activityLike);
        // Creating the store from a context and from the application yields the same instance.
        assertSame(store, MultiTypeHolder.getInstance(app));
        store.clearStorage();
        // Clearing is checked only after the main looper idles, and it removes every key in the
        // sign-in preferences.
        ShadowLooper.idleMainLooper();
        assertTrue(prefs.getAll().isEmpty());
    }

    @Test
    public void consent() {
        String[] in = {"+", "0", "1", "-", null, "10"};
        for (int i = 0; i < in.length; i++) {
            MultiTypeHolder consent = MultiTypeHolder.fromString(in[i]);
            // "+", "0" and "1" map to values 1 to 3 in order, so "1" gives values()[3], while "-",
            // null and "10" all fall back to values()[0].
            assertEquals(ConsentStatus.values()[i < 3 ? i + 1 : 0], consent.value);
        }
    }
}
