/*
 * Lazily creates one shared NeedAgent that keeps a separate static listener list for each callback
 * interface in NeedObserver and relays events to those listeners. A component registers with an
 * add method; a later notify call walks that list in registration order and invokes the matching
 * callback synchronously on the caller's thread; remove and clear calls detach listeners again.
 * The lists are static but are built only in the private constructor, so they exist once
 * getNeedAgent has run, which every instance method already requires. None of the add, remove or
 * notify methods take a lock, so callers on different threads must order those calls themselves.
 */
package com.dravizo.need.observer;

import com.dravizo.need.bean.user.UserInfo;
import com.dravizo.need.observer.NeedObserver.AuthSuccessObserver;
import com.dravizo.need.observer.NeedObserver.LoginOrRegistSuccessObserver;
import com.dravizo.need.observer.NeedObserver.MondifyNameSeccessObserver;
import com.dravizo.need.observer.NeedObserver.MondifyPhotoSeccessObserver;
import com.dravizo.need.observer.NeedObserver.OnLikeFlagChangedObserver;
import com.dravizo.need.observer.NeedObserver.ShowCollectDeleteObserver;
import com.dravizo.need.observer.NeedObserver.ShowReadDeleteObserver;
import com.dravizo.need.observer.NeedObserver.ShowReadShareSelectObserver;
import com.dravizo.need.observer.NeedObserver.ShowWantReadDeleteObserver;
import com.dravizo.need.observer.NeedObserver.ShowWantReadShareSelectObserver;
import com.dravizo.need.observer.NeedObserver.WXSuccessObserver;

import java.util.ArrayList;
import java.util.List;

public class NeedAgent {

	/**
	 * Stays null until the first getNeedAgent call; after that every call returns this same
	 * object.
	 */
	private static NeedAgent agent = null;
	/**
	 * Each list keeps insertion order and allows duplicates, and it is assigned only by the
	 * constructor, so it lives as long as the singleton.
	 */
	private static List<MondifyNameSeccessObserver> mondifyNameSeccessObservers;
	private static List<MondifyPhotoSeccessObserver> mondifyPhotoSeccessObservers;
	private static List<ShowCollectDeleteObserver> showCollectDeleteObservers;
	private static List<ShowReadDeleteObserver> showReadDeleteObservers;
	private static List<ShowWantReadDeleteObserver> showWantReadDeleteObservers;
	private static List<ShowReadShareSelectObserver> showReadShareSelectObservers;
	private static List<ShowWantReadShareSelectObserver> showWantReadShareSelectObservers;

	private static List<LoginOrRegistSuccessObserver> loginOrRegistSuccessObservers;
	/**
	 * One list serves both outcomes: notifyWxSuccessObservers calls onSuccess and
	 * notifyWxFailObservers calls onFail on the same entries.
	 */
	private static List<WXSuccessObserver> wxSuccessObservers;
	private static List<AuthSuccessObserver> authSuccessObservers;
	private static List<OnLikeFlagChangedObserver> likeFlagChangedObservers;

	/**
	 * Synchronized so two threads calling at once cannot both see null and build two instances; a
	 * second construction would also replace the static lists and drop every observer registered
	 * so far.
	 */
	public static synchronized NeedAgent getNeedAgent() {
		if (agent == null) {
			agent = new NeedAgent();
		}
		return agent;
	}

	/**
	 * Private, so getNeedAgent is the only way to build it, and this is the only place the lists
	 * are created.
	 */
	private NeedAgent() {
		mondifyNameSeccessObservers = new ArrayList<NeedObserver.MondifyNameSeccessObserver>();
		mondifyPhotoSeccessObservers = new ArrayList<NeedObserver.MondifyPhotoSeccessObserver>();
		showCollectDeleteObservers = new ArrayList<ShowCollectDeleteObserver>();
		showReadDeleteObservers = new ArrayList<ShowReadDeleteObserver>();
		showWantReadDeleteObservers = new ArrayList<ShowWantReadDeleteObserver>();
		showReadShareSelectObservers = new ArrayList<ShowReadShareSelectObserver>();
		showWantReadShareSelectObservers = new ArrayList<ShowWantReadShareSelectObserver>();
		loginOrRegistSuccessObservers = new ArrayList<LoginOrRegistSuccessObserver>();
		wxSuccessObservers = new ArrayList<WXSuccessObserver>();
		authSuccessObservers = new ArrayList<AuthSuccessObserver>();
		likeFlagChangedObservers = new ArrayList<OnLikeFlagChangedObserver>();
	}

	/**
	 * There is no null or duplicate check: adding the same observer twice makes every notify call
	 * reach it twice, and one remove call drops only the first copy.
	 */
	public void addMondifyNameSeccessObservers(MondifyNameSeccessObserver observer) {
		mondifyNameSeccessObservers.add(observer);
	}

	/**
	 * ArrayList.remove matches by equals and does nothing when the observer is not registered.
	 */
	public void removeMondifyNameSeccessObserver(MondifyNameSeccessObserver observer) {
		if (mondifyNameSeccessObservers != null) {
			mondifyNameSeccessObservers.remove(observer);
		}
	}

	public void notifyMondifyNameSeccessObservers(String userName) {
		if (mondifyNameSeccessObservers != null) {
			// size() is read again on every pass, so an observer that a callback adds is also
			// called in this pass, while one that a callback removes shifts the later entries down
			// by one index.
			for (int i = 0; i < mondifyNameSeccessObservers.size(); i++) {
				// An exception thrown by one callback ends the loop, so observers registered after
				// it are not called and the exception reaches the caller.
				mondifyNameSeccessObservers.get(i).handleMondifyName(userName);
			}
		}
	}

	public void addMondifyPhotoSeccessObservers(MondifyPhotoSeccessObserver observer) {
		mondifyPhotoSeccessObservers.add(observer);
	}

	public void removeMondifyPhotoSeccessObserver(MondifyPhotoSeccessObserver observer) {
		if (mondifyPhotoSeccessObservers != null) {
			mondifyPhotoSeccessObservers.remove(observer);
		}
	}

	public void notifyMondifyPhotoSeccessObservers(String path) {
		if (mondifyPhotoSeccessObservers != null) {
			for (int i = 0; i < mondifyPhotoSeccessObservers.size(); i++) {
				mondifyPhotoSeccessObservers.get(i).handleMondifyPhoto(path);
			}
		}
	}

	public void addShowCollectDeleteObservers(ShowCollectDeleteObserver observer) {
		showCollectDeleteObservers.add(observer);
	}

	public void removeShowCollectDeleteObserver(ShowCollectDeleteObserver observer) {
		if (showCollectDeleteObservers != null) {
			showCollectDeleteObservers.remove(observer);
		}
	}

	/**
	 * Example: with two collect screens registered, notifyShowCollectDeleteObserver(true) calls
	 * showDelete(true) on the one added first and then on the second.
	 */
	public void notifyShowCollectDeleteObserver(boolean isShown) {
		if (showCollectDeleteObservers != null) {
			for (int i = 0; i < showCollectDeleteObservers.size(); i++) {
				showCollectDeleteObservers.get(i).showDelete(isShown);
			}
		}
	}

	/**
	 * Empties the whole list in one call, unlike removeShowCollectDeleteObserver, which needs the
	 * exact observer instance.
	 */
	public void removeAllShowCollectDeleteObservers() {
		if (showCollectDeleteObservers != null) {
			showCollectDeleteObservers.clear();
		}
	}

	public void addShowReadDeleteObservers(ShowReadDeleteObserver observer) {
		showReadDeleteObservers.add(observer);
	}

	public void removeShowReadDeleteObserver(ShowReadDeleteObserver observer) {
		if (showReadDeleteObservers != null) {
			showReadDeleteObservers.remove(observer);
		}
	}

	public void notifyShowReadDeleteObserver(boolean isShown) {
		if (showReadDeleteObservers != null) {
			for (int i = 0; i < showReadDeleteObservers.size(); i++) {
				showReadDeleteObservers.get(i).showReadDelete(isShown);
			}
		}
	}

	public void removeAllShowReadDeleteObservers() {
		if (showReadDeleteObservers != null) {
			showReadDeleteObservers.clear();
		}
	}

	public void addShowWantReadDeleteObservers(ShowWantReadDeleteObserver observer) {
		showWantReadDeleteObservers.add(observer);
	}

	public void removeShowWantReadDeleteObserver(ShowWantReadDeleteObserver observer) {
		if (showWantReadDeleteObservers != null) {
			showWantReadDeleteObservers.remove(observer);
		}
	}

	public void notifyShowWantReadDeleteObserver(boolean isShown) {
		if (showWantReadDeleteObservers != null) {
			for (int i = 0; i < showWantReadDeleteObservers.size(); i++) {
				showWantReadDeleteObservers.get(i).showWantReadDelete(isShown);
			}
		}
	}

	public void removeAllShowWantReadDeleteObservers() {
		if (showWantReadDeleteObservers != null) {
			showWantReadDeleteObservers.clear();
		}
	}

	public void addReadShareSelectObservers(ShowReadShareSelectObserver observer) {
		showReadShareSelectObservers.add(observer);
	}

	public void removeReadShareSelectObserver(ShowReadShareSelectObserver observer) {
		if (showReadShareSelectObservers != null) {
			showReadShareSelectObservers.remove(observer);
		}
	}

	public void notifyReadShareSelectObserver(boolean isShow) {
		if (showReadShareSelectObservers != null) {
			for (int i = 0; i < showReadShareSelectObservers.size(); i++) {
				showReadShareSelectObservers.get(i).showReadShareSelect(isShow);
			}
		}
	}

	public void removeReadShareSelectObservers() {
		if (showReadShareSelectObservers != null) {
			showReadShareSelectObservers.clear();
		}
	}

	/**
	 * Runs the same loop as notifyReadShareSelectObserver, so either name delivers isShow to every
	 * registered ShowReadShareSelectObserver.
	 */
	public void notifyReadShareSelectObservers(boolean isShow) {
		if (showReadShareSelectObservers != null) {
			for (int i = 0; i < showReadShareSelectObservers.size(); i++) {
				showReadShareSelectObservers.get(i).showReadShareSelect(isShow);
			}
		}
	}

	public void addWantReadShareSelectObservers(ShowWantReadShareSelectObserver observer) {
		showWantReadShareSelectObservers.add(observer);
	}

	public void removeWantReadShareSelectObserver(ShowWantReadShareSelectObserver observer) {
		if (showWantReadShareSelectObservers != null) {
			showWantReadShareSelectObservers.remove(observer);
		}
	}

	public void notifyWantReadShareSelectObserver(boolean isShow) {
		if (showWantReadShareSelectObservers != null) {
			for (int i = 0; i < showWantReadShareSelectObservers.size(); i++) {
				showWantReadShareSelectObservers.get(i).showWantReadShareSelect(isShow);
			}
		}
	}

	public void removeWantReadShareSelectObservers() {
		if (showWantReadShareSelectObservers != null) {
			showWantReadShareSelectObservers.clear();
		}
	}

	/**
	 * Runs the same loop as notifyWantReadShareSelectObserver; either name reaches every
	 * registered ShowWantReadShareSelectObserver.
	 */
	public void notifyWantReadShareSelectObservers(boolean isShow) {
		if (showWantReadShareSelectObservers != null) {
			for (int i = 0; i < showWantReadShareSelectObservers.size(); i++) {
				showWantReadShareSelectObservers.get(i).showWantReadShareSelect(isShow);
			}
		}
	}

	public void addLoginOrRegistSuccessObservers(LoginOrRegistSuccessObserver observer) {
		loginOrRegistSuccessObservers.add(observer);
	}

	public void removeLoginOrRegistSuccessObserver(LoginOrRegistSuccessObserver observer) {
		if (loginOrRegistSuccessObservers != null) {
			loginOrRegistSuccessObservers.remove(observer);
		}
	}

	/**
	 * The same UserInfo reference goes to each observer in turn, so a change one callback makes to
	 * it is visible to the ones after it.
	 */
	public void notifyLoginOrRegistSuccessObserver(UserInfo userInfo) {
		if (loginOrRegistSuccessObservers != null) {
			for (int i = 0; i < loginOrRegistSuccessObservers.size(); i++) {
				loginOrRegistSuccessObservers.get(i).onSuccess(userInfo);
			}
		}
	}

	public void removeLoginOrRegistSuccessObservers() {
		if (loginOrRegistSuccessObservers != null) {
			loginOrRegistSuccessObservers.clear();
		}
	}

	/**
	 * Same loop as notifyLoginOrRegistSuccessObserver; either name can be used.
	 */
	public void notifyLoginOrRegistSuccessObservers(UserInfo userInfo) {
		if (loginOrRegistSuccessObservers != null) {
			for (int i = 0; i < loginOrRegistSuccessObservers.size(); i++) {
				loginOrRegistSuccessObservers.get(i).onSuccess(userInfo);
			}
		}
	}

	public void addWxSuccessObservers(WXSuccessObserver observer) {
		wxSuccessObservers.add(observer);
	}

	public void removeWxSuccessObservers(WXSuccessObserver observer) {
		if (wxSuccessObservers != null) {
			wxSuccessObservers.remove(observer);
		}
	}

	public void notifyWxSuccessObservers() {
		if (wxSuccessObservers != null) {
			for (int i = 0; i < wxSuccessObservers.size(); i++) {
				wxSuccessObservers.get(i).onSuccess();
			}
		}
	}

	/**
	 * Uses the success list, so every registered WXSuccessObserver also receives failures.
	 */
	public void notifyWxFailObservers() {
		if (wxSuccessObservers != null) {
			for (int i = 0; i < wxSuccessObservers.size(); i++) {
				wxSuccessObservers.get(i).onFail();
			}
		}
	}

	public void addAuthSuccessObservers(AuthSuccessObserver observer) {
		authSuccessObservers.add(observer);
	}

	public void removeAuthSuccessObservers(AuthSuccessObserver observer) {
		if (authSuccessObservers != null) {
			authSuccessObservers.remove(observer);
		}
	}

	/**
	 * type is passed through unchanged; this class does not interpret it.
	 */
	public void notifyAuthSuccessObservers(String type) {
		if (authSuccessObservers != null) {
			for (int i = 0; i < authSuccessObservers.size(); i++) {
				authSuccessObservers.get(i).onAuthSuccess(type);
			}
		}
	}

	/**
	 * Like the other add methods, this appends even when the observer is already present.
	 */
	public void addLikeFlagChangedObserver(OnLikeFlagChangedObserver observer) {
		likeFlagChangedObservers.add(observer);
	}

	public void removeLikeFlagChangedObserver(OnLikeFlagChangedObserver observer) {
		if (likeFlagChangedObservers != null) {
			likeFlagChangedObservers.remove(observer);
		}
	}

	/**
	 * id and flag are forwarded unchanged and as a pair, so each observer learns which item the
	 * new flag belongs to.
	 */
	public void notifyLikeFlagChangedObserver(String id, String flag) {
		if (likeFlagChangedObservers != null) {
			for (int i = 0; i < likeFlagChangedObservers.size(); i++) {
				likeFlagChangedObservers.get(i).onLikeFlagChanged(id, flag);
			}
		}
	}

}
