// Stand-in for Umeng's update check (com.umeng.update), which no registry serves: a found update. The stand-in
// never finds one, so there are no instances.
package com.umeng.update;

public final class UpdateResponse {
    private UpdateResponse() {
    }
}
