// Stand-in for Umeng's update SDK com.umeng.update.UmengDialogButtonListener (not served).
package com.umeng.update;

public interface UmengDialogButtonListener {

	void onClick(int status);

}
