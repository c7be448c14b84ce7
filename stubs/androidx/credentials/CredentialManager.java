// Stand-in for androidx.credentials' CredentialManager: answers a request from the device's Google
// accounts (AccountManager type "com.google"), without a picker. An option that filters by
// authorized accounts only takes accounts that got a credential in this app before.
package androidx.credentials;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CancellationSignal;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

public interface CredentialManager {
    static CredentialManager create(Context context) {
        // The context passed with each call is ignored and the answer is computed on the calling
        // thread before being posted to the executor; Credential Manager uses that context to
        // launch its account picker.
        return (callContext, request, signal, executor, callback) -> {
            Runnable delivery;
            try {
                if (signal != null && signal.isCanceled()) {
                    throw new GetCredentialCancellationException("The request was cancelled");
                }
                GetCredentialResponse response = new GetCredentialResponse(answer(context, request));
                delivery = () -> callback.onResult(response);
            } catch (GetCredentialException e) {
                delivery = () -> callback.onError(e);
            }
            executor.execute(delivery);
        };
    }

    private static Credential answer(Context context, GetCredentialRequest request)
            throws GetCredentialException {
        SharedPreferences prefs =
                context.getSharedPreferences("androidx.credentials.authorized", Context.MODE_PRIVATE);
        Set<String> authorized = new HashSet<>(prefs.getStringSet("accounts", new HashSet<>()));
        for (CredentialOption option : request.options) {
            for (Account account : AccountManager.get(context).getAccountsByType("com.google")) {
                if (option.filterByAuthorizedAccounts && !authorized.contains(account.name)) {
                    continue;
                }
                authorized.add(account.name);
                prefs.edit().putStringSet("accounts", authorized).apply();
                return option.issuer.apply(account.name);
            }
        }
        throw new NoCredentialException("No matching Google account on the device");
    }

    void getCredentialAsync(
            Context context,
            GetCredentialRequest request,
            CancellationSignal cancellationSignal,
            Executor executor,
            CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback);
}
