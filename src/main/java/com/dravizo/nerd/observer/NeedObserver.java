/*
 * Groups the callback interfaces that NeedAgent keeps in separate lists and calls when an event is
 * fired. Most declare one method; the two share-select interfaces add a boolean query, and the WX
 * interface has separate start, success and fail callbacks.
 */
package com.dravizo.nerd.observer;

import com.dravizo.nerd.net.bean.UserInfo;

public class NeedObserver {

    public interface MondifyNameSeccessObserver {
        void handleMondifyName(String userId);
    }

    public interface MondifyPhotoSeccessObserver {
        void handleMondifyPhoto(String imagePath);
    }

    public interface ShowCollectDeleteObserver{
        void showDelete(boolean isBatchDeleteMode);
    }

    public interface ShowReadDeleteObserver{
        void showReadDelete(boolean isBatchDeleteMode);
    }

    public interface ShowWantReadDeleteObserver{
        void showWantReadDelete(boolean isBatchDeleteMode);
    }
    /**
     * NeedAgent's notify methods call only showReadShareSelect; isReadShareSelectShow is answered
     * by the implementer.
     */
    public interface ShowReadShareSelectObserver{
        void showReadShareSelect(boolean isShowSelect);
        boolean isReadShareSelectShow();
    }
    public interface ShowWantReadShareSelectObserver{
        void showWantReadShareSelect(boolean isShowSelect);
        boolean isWantReadShareSelectShow();
    }

    public interface LoginOrRegistSuccessObserver{
        void onSuccess(UserInfo userInfo);
    }
    public interface WXSuccessObserver{
        void onWxStart();
        void onWxSuccess();
        void onWxFail();
    }
    public interface AuthSuccessObserver{
        void onAuthSuccess(String type);
    }

    /**
     * NeedAgent fills articleId and isLiked from its id and type arguments, both as strings.
     */
    public interface OnLikeFlagChangedObserver{
        void onLikeFlagChanged(String articleId,String isLiked);
    }

}
