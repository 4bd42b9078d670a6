package com.dravizo.nerd.net.bean;

import java.io.Serializable;

/**
 * The user passed to LoginOrRegistSuccessObserver; the nerd tree reads none of its fields.
 */
public class UserInfo implements Serializable {

}
