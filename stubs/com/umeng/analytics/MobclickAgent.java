// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): an outside analytics service; every call records nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    /** onEvent with attributes. */
    public static void a(Context context, String eventId, Map<String, String> map) {
    }

    /** onPageStart. */
    public static void a(String pageName) {
    }

    /** onPageEnd. */
    public static void b(String pageName) {
    }

    /** onEvent. */
    public static void c(Context context, String eventId) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }
}
