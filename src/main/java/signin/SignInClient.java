/*
 * Marks a sign-in client type as an Api.Client, adding no methods.
 */
package signin;

import com.google.android.gms.common.api.Api;

public interface SignInClient extends Api.Client {}
