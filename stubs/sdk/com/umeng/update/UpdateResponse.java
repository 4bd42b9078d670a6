// Stand-in for Umeng's update SDK com.umeng.update.UpdateResponse (not served): an update found by the
// check; the stand-in check finds none, so it is only passed around as null.
package com.umeng.update;

public class UpdateResponse {
}
