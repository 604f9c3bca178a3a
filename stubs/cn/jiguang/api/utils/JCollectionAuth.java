// Stand-in for cn.jiguang.api.utils.JCollectionAuth (JiGuang SDK, not served): the data-collection consent;
// nothing here collects data, so it is not kept.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    /**
     * Empty here: the consent is neither stored nor used, unlike JiGuang, which records it.
     */
    public static void setAuth(Context context, boolean isAuth) {
    }
}
