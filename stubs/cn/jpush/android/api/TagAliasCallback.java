package cn.jpush.android.api;

import java.util.Set;

/**
 * Plain stand-in for JPush's alias callback (a push service, not served).
 */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
