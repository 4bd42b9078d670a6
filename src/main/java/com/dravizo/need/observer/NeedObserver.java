/*
 * Groups the callback interfaces whose implementations NeedAgent keeps in its per-kind lists; each
 * interface declares the method that the matching NeedAgent notify call invokes.
 */
package com.dravizo.need.observer;

import com.dravizo.need.bean.user.UserInfo;

/**
 * Has no members of its own and only serves as a namespace for the interfaces.
 */
public class NeedObserver {

	public interface MondifyNameSeccessObserver {
		/**
		 * 处理修改后的名字
		 */
		public void handleMondifyName(String userName);
	}

	public interface MondifyPhotoSeccessObserver {
		/**
		 * 处理修改后的头像
		 */
		public void handleMondifyPhoto(String path);
	}

	public interface ShowCollectDeleteObserver {
		/**
		 * 收藏页是否显示删除按钮
		 */
		public void showDelete(boolean isEditShow);
	}

	public interface ShowReadDeleteObserver {
		/**
		 * 阅读页是否显示删除按钮
		 */
		public void showReadDelete(boolean isEditShow);
	}

	public interface ShowWantReadDeleteObserver {
		/**
		 * 想阅读页是否显示删除按钮
		 */
		public void showWantReadDelete(boolean isEditShow);
	}

	public interface ShowWantReadShareSelectObserver {
		/**
		 * 想阅读页是否显示分享按钮
		 */
		public void showWantReadShareSelect(boolean isEditShow);

		public boolean isWantReadShareSelectShow();
	}

	public interface ShowReadShareSelectObserver {
		/**
		 * 阅读页是否显示分享按钮
		 */
		public void showReadShareSelect(boolean isEditShow);

		public boolean isReadShareSelectShow();
	}

	public interface LoginOrRegistSuccessObserver {
		/**
		 * 登录或者注册成功时，接口回调
		 */
		public void onSuccess(UserInfo userInfo);
	}

	/**
	 * Implementers must handle both outcomes, since NeedAgent calls onSuccess and onFail on a
	 * single shared list.
	 */
	public interface WXSuccessObserver {
		/**
		 * 微信登录或者注册成功时，接口回调
		 */
		public void onSuccess();

		public void onFail();
	}

	public interface AuthSuccessObserver {
		/**
		 * 授权成功
		 */
		public void onAuthSuccess(String type);
	}

	public interface OnLikeFlagChangedObserver {
		/**
		 * flag arrives as the same String that was passed to notifyLikeFlagChangedObserver,
		 * together with its id.
		 */
		void onLikeFlagChanged(String id, String flag);
	}

}
