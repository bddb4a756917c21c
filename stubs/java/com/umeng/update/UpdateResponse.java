// Stand-in for the Umeng update SDK type com.umeng.update.UpdateResponse (not served by any
// registry). The code only passes it through.
package com.umeng.update;

public class UpdateResponse {
}
