/*
 * Keeps one shared registry of observers, a separate ArrayList for each NeedObserver interface,
 * and sends each event to every observer registered for it. Callers get the instance from
 * getNeedAgent, register with an add method, unregister with the matching remove method, and fire
 * an event with a notify method, which calls each listed observer in registration order on the
 * calling thread. The lists are static fields filled by the private constructor, which runs only
 * on the first getNeedAgent call. Several events also have a method that clears all their
 * observers at once.
 */
package com.dravizo.nerd.observer;

import com.dravizo.nerd.net.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class NeedAgent {
    /**
     * Single instance, created lazily and written only inside the synchronized getNeedAgent.
     */
    private static NeedAgent agent;
    /**
     * Each list below holds the observers for one event; being static, every holder of the agent
     * shares the same lists. An ArrayList keeps insertion order and allows duplicates, and the
     * notify methods call observers in that order.
     */
    private static List<NeedObserver.MondifyNameSeccessObserver> mondifyNameSeccessObservers;
    private static List<NeedObserver.MondifyPhotoSeccessObserver> mondifyPhotoSeccessObservers;
    private static List<NeedObserver.ShowCollectDeleteObserver> showCollectDeleteObservers;
    private static List<NeedObserver.ShowReadDeleteObserver> showReadDeleteObservers;
    private static List<NeedObserver.ShowWantReadDeleteObserver> showWantReadDeleteObservers;
    private static List<NeedObserver.ShowReadShareSelectObserver> showReadShareSelectObservers;
    private static List<NeedObserver.ShowWantReadShareSelectObserver> showWantReadShareSelectObservers;
    private static List<NeedObserver.LoginOrRegistSuccessObserver> loginOrRegistSuccessObservers;
    private static List<NeedObserver.WXSuccessObserver> wxSuccessObservers;
    private static List<NeedObserver.AuthSuccessObserver> authSuccessObservers;
    private static List<NeedObserver.OnLikeFlagChangedObserver> likeFlagChangedObservers;

    /**
     * Synchronized so two threads calling at once cannot both see null and build two instances;
     * only this method is locked, and the add, remove and notify methods below run without any
     * lock.
     */
    public static synchronized NeedAgent getNeedAgent() {
        if (agent == null) {
            agent = new NeedAgent();
        }
        return agent;
    }

    /**
     * Creates all eleven lists. It is private and called only from getNeedAgent when no instance
     * exists, so it runs once and never replaces lists that already hold registrations.
     */
    private NeedAgent() {
        mondifyNameSeccessObservers = new ArrayList<>();
        mondifyPhotoSeccessObservers = new ArrayList<>();
        showCollectDeleteObservers = new ArrayList<>();
        showReadDeleteObservers = new ArrayList<>();
        showWantReadDeleteObservers = new ArrayList<>();
        showReadShareSelectObservers = new ArrayList<>();
        showWantReadShareSelectObservers = new ArrayList<>();
        loginOrRegistSuccessObservers = new ArrayList<>();
        wxSuccessObservers = new ArrayList<>();
        authSuccessObservers = new ArrayList<>();
        likeFlagChangedObservers = new ArrayList<>();
    }

    /**
     * Appends with no duplicate check: registering the same observer twice makes notify call it
     * twice, and a single remove call drops only one of the two entries.
     */
    public void addMondifyNameSeccessObservers(NeedObserver.MondifyNameSeccessObserver observers) {
        mondifyNameSeccessObservers.add(observers);
    }

    /**
     * List.remove(Object) drops the first element equal to the observer and leaves the list
     * unchanged if it is absent, so removing an observer that was never added has no effect.
     */
    public void removeMondifyNameSeccessObserver(NeedObserver.MondifyNameSeccessObserver observer) {
        if (mondifyNameSeccessObservers != null) {
            mondifyNameSeccessObservers.remove(observer);
        }
    }

    /**
     * Walks by index and re-reads size() on each pass, so a callback that changes the list raises
     * no ConcurrentModificationException: an observer added during the loop is reached in the same
     * pass, while one that removes itself shifts its successor into its slot. Example: with [A,
     * B], if A removes itself at i = 0, B moves to index 0, i becomes 1, and the loop ends without
     * calling B.
     */
    public void notifyMondifyNameSeccessObservers(String obj) {
        if (mondifyNameSeccessObservers != null) {
            for (int i = 0; i < mondifyNameSeccessObservers.size(); i++) {
                mondifyNameSeccessObservers.get(i).handleMondifyName(obj);
            }
        }
    }

    public void addMondifyPhotoSeccessObservers(NeedObserver.MondifyPhotoSeccessObserver observers) {
        mondifyPhotoSeccessObservers.add(observers);
    }

    public void removeMondifyPhotoSeccessObserver(NeedObserver.MondifyPhotoSeccessObserver observer) {
        if (mondifyPhotoSeccessObservers != null) {
            mondifyPhotoSeccessObservers.remove(observer);
        }
    }

    /**
     * Same index walk as the name event; the string goes unchanged to each observer's
     * handleMondifyPhoto.
     */
    public void notifyMondifyPhotoSeccessObservers(String obj) {
        if (mondifyPhotoSeccessObservers != null) {
            for (int i = 0; i < mondifyPhotoSeccessObservers.size(); i++) {
                mondifyPhotoSeccessObservers.get(i).handleMondifyPhoto(obj);
            }
        }
    }

    public void addShowCollectDeleteObservers(NeedObserver.ShowCollectDeleteObserver observers) {
        showCollectDeleteObservers.add(observers);
    }

    public void removeShowCollectDeleteObserver(NeedObserver.ShowCollectDeleteObserver observer) {
        if (showCollectDeleteObservers != null) {
            showCollectDeleteObservers.remove(observer);
        }
    }

    /**
     * Passes the boolean mode flag to each observer's showDelete; with an empty list nothing is
     * called.
     */
    public void notifyShowCollectDeleteObserver(boolean obj) {
        if (showCollectDeleteObservers != null) {
            for (int i = 0; i < showCollectDeleteObservers.size(); i++) {
                showCollectDeleteObservers.get(i).showDelete(obj);
            }
        }
    }

    /**
     * Drops every registration for this event in one step, rather than removing observers one at a
     * time.
     */
    public void removeAllShowCollectDeleteObservers() {
        if (showCollectDeleteObservers != null) {
            showCollectDeleteObservers.clear();
        }
    }

    public void addShowReadDeleteObservers(NeedObserver.ShowReadDeleteObserver observers) {
        showReadDeleteObservers.add(observers);
    }

    public void removeShowReadDeleteObserver(NeedObserver.ShowReadDeleteObserver observer) {
        if (showReadDeleteObservers != null) {
            showReadDeleteObservers.remove(observer);
        }
    }

    /**
     * Same pattern as the collect delete event, calling showReadDelete with the flag.
     */
    public void notifyShowReadDeleteObserver(boolean obj) {
        if (showReadDeleteObservers != null) {
            for (int i = 0; i < showReadDeleteObservers.size(); i++) {
                showReadDeleteObservers.get(i).showReadDelete(obj);
            }
        }
    }

    public void removeAllShowReadDeleteObservers() {
        if (showReadDeleteObservers != null) {
            showReadDeleteObservers.clear();
        }
    }

    public void addShowWantReadDeleteObservers(NeedObserver.ShowWantReadDeleteObserver observers) {
        showWantReadDeleteObservers.add(observers);
    }

    public void removeShowWantReadDeleteObserver(NeedObserver.ShowWantReadDeleteObserver observer) {
        if (showWantReadDeleteObservers != null) {
            showWantReadDeleteObservers.remove(observer);
        }
    }

    /**
     * Same pattern again, calling showWantReadDelete with the flag.
     */
    public void notifyShowWantReadDeleteObserver(boolean obj) {
        if (showWantReadDeleteObservers != null) {
            for (int i = 0; i < showWantReadDeleteObservers.size(); i++) {
                showWantReadDeleteObservers.get(i).showWantReadDelete(obj);
            }
        }
    }

    public void removeAllShowWantReadDeleteObservers() {
        if (showWantReadDeleteObservers != null) {
            showWantReadDeleteObservers.clear();
        }
    }

    public void addReadShareSelectObservers(NeedObserver.ShowReadShareSelectObserver observers) {
        showReadShareSelectObservers.add(observers);
    }

    public void removeReadShareSelectObserver(NeedObserver.ShowReadShareSelectObserver observer) {
        if (showReadShareSelectObservers != null) {
            showReadShareSelectObservers.remove(observer);
        }
    }

    /**
     * This and notifyReadShareSelectObservers below run the same loop and pass the same flag to
     * showReadShareSelect, so either method gives the same result.
     */
    public void notifyReadShareSelectObserver(boolean obj) {
        if (showReadShareSelectObservers != null) {
            for (int i = 0; i < showReadShareSelectObservers.size(); i++) {
                showReadShareSelectObservers.get(i).showReadShareSelect(obj);
            }
        }
    }

    /**
     * Clears every share-select registration; removeReadShareSelectObserver above removes a single
     * one.
     */
    public void removeReadShareSelectObservers() {
        if (showReadShareSelectObservers != null) {
            showReadShareSelectObservers.clear();
        }
    }

    public void notifyReadShareSelectObservers(boolean obj) {
        if (showReadShareSelectObservers != null) {
            for (int i = 0; i < showReadShareSelectObservers.size(); i++) {
                showReadShareSelectObservers.get(i).showReadShareSelect(obj);
            }
        }
    }

    public void addWantReadShareSelectObservers(NeedObserver.ShowWantReadShareSelectObserver observers) {
        showWantReadShareSelectObservers.add(observers);
    }

    public void removeWantReadShareSelectObserver(NeedObserver.ShowWantReadShareSelectObserver observer) {
        if (showWantReadShareSelectObservers != null) {
            showWantReadShareSelectObservers.remove(observer);
        }
    }

    /**
     * Calls showWantReadShareSelect on each observer; notifyWantReadShareSelectObservers below
     * does exactly the same.
     */
    public void notifyWantReadShareSelectObserver(boolean obj) {
        if (showWantReadShareSelectObservers != null) {
            for (int i = 0; i < showWantReadShareSelectObservers.size(); i++) {
                showWantReadShareSelectObservers.get(i).showWantReadShareSelect(obj);
            }
        }
    }

    public void removeWantReadShareSelectObservers() {
        if (showWantReadShareSelectObservers != null) {
            showWantReadShareSelectObservers.clear();
        }
    }

    public void notifyWantReadShareSelectObservers(boolean obj) {
        if (showWantReadShareSelectObservers != null) {
            for (int i = 0; i < showWantReadShareSelectObservers.size(); i++) {
                showWantReadShareSelectObservers.get(i).showWantReadShareSelect(obj);
            }
        }
    }

    public void addLoginOrRegistSuccessObservers(NeedObserver.LoginOrRegistSuccessObserver observers) {
        loginOrRegistSuccessObservers.add(observers);
    }

    public void removeLoginOrRegistSuccessObserver(NeedObserver.LoginOrRegistSuccessObserver observer) {
        if (loginOrRegistSuccessObservers != null) {
            loginOrRegistSuccessObservers.remove(observer);
        }
    }

    /**
     * Hands the same UserInfo reference to each observer's onSuccess, so a change one observer
     * makes to it is seen by the observers called after it.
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
     * Same loop and effect as notifyLoginOrRegistSuccessObserver above.
     */
    public void notifyLoginOrRegistSuccessObservers(UserInfo userInfo) {
        if (loginOrRegistSuccessObservers != null) {
            for (int i = 0; i < loginOrRegistSuccessObservers.size(); i++) {
                loginOrRegistSuccessObservers.get(i).onSuccess(userInfo);
            }
        }
    }

    /**
     * One list serves all three WX callbacks, so an observer registered here receives the start,
     * success and fail events alike.
     */
    public void addWxSuccessObservers(NeedObserver.WXSuccessObserver observers) {
        wxSuccessObservers.add(observers);
    }

    public void removeWxSuccessObservers(NeedObserver.WXSuccessObserver observer) {
        if (wxSuccessObservers != null) {
            wxSuccessObservers.remove(observer);
        }
    }

    /**
     * The three notify methods below differ only in the callback they call; none passes data, so
     * an observer learns the outcome only from which callback fires.
     */
    public void notifyWxStartObservers() {
        if (wxSuccessObservers != null) {
            for (int i = 0; i < wxSuccessObservers.size(); i++) {
                wxSuccessObservers.get(i).onWxStart();
            }
        }
    }

    public void notifyWxSuccessObservers() {
        if (wxSuccessObservers != null) {
            for (int i = 0; i < wxSuccessObservers.size(); i++) {
                wxSuccessObservers.get(i).onWxSuccess();
            }
        }
    }

    public void notifyWxFailObservers() {
        if (wxSuccessObservers != null) {
            for (int i = 0; i < wxSuccessObservers.size(); i++) {
                wxSuccessObservers.get(i).onWxFail();
            }
        }
    }

    public void addAuthSuccessObservers(NeedObserver.AuthSuccessObserver observers) {
        authSuccessObservers.add(observers);
    }

    public void removeAuthSuccessObservers(NeedObserver.AuthSuccessObserver observer) {
        if (authSuccessObservers != null) {
            authSuccessObservers.remove(observer);
        }
    }

    /**
     * Forwards the type string unchanged to each observer's onAuthSuccess.
     */
    public void notifyAuthSuccessObservers(String type) {
        if (authSuccessObservers != null) {
            for (int i = 0; i < authSuccessObservers.size(); i++) {
                authSuccessObservers.get(i).onAuthSuccess(type);
            }
        }
    }

    public void addLikeFlagChangedObserver(NeedObserver.OnLikeFlagChangedObserver observers) {
        likeFlagChangedObservers.add(observers);
    }

    public void removeLikeFlagChangedObserver(NeedObserver.OnLikeFlagChangedObserver observer) {
        if (likeFlagChangedObservers != null) {
            likeFlagChangedObservers.remove(observer);
        }
    }

    /**
     * Passes id and type, in that order, into the articleId and isLiked parameters of
     * onLikeFlagChanged.
     */
    public void notifyLikeFlagChangedObserver(String id, String type) {
        if (likeFlagChangedObservers != null) {
            for (int i = 0; i < likeFlagChangedObservers.size(); i++) {
                likeFlagChangedObservers.get(i).onLikeFlagChanged(id, type);
            }
        }
    }

}
