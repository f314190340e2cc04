/*
 * Stand-in for the Renren connect SDK (com.meltavex.api.connect.android.view.f: the
 * authorization listener).
 */
package com.meltavex.api.connect.android.view;

import android.os.Bundle;

public interface f {
    /** The user cancelled the login. */
    void a();

    /** Authorization complete. */
    void a(Bundle values);

    void a(com.meltavex.api.connect.android.a.a error);

    /** The user refused the authorization. */
    void b(Bundle values);
}
