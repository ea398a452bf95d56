/*
 * Stand-in for the JPush push SDK (cn.jpush.android), which is not served. Written from this
 * app's calls. There is no push server behind it: nothing is registered and no message arrives.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /** code 0 means the alias and tags were set. */
    void gotResult(int code, String alias, Set<String> tags);
}
