// Replaces Bmob's SDK and cloud server (see BmobQuery): keeps the app key, which no table checks.
package cn.bmob.v3;

import android.content.Context;

public class Bmob {

    private static String applicationId;

    public static void initialize(Context context, String applicationId) {
        Bmob.applicationId = applicationId;
    }
}
