/*
 * Registration payload that is a User with no members of its own, declared Serializable.
 */
package com.dravizo.nerd.net.bean.reg;

import com.dravizo.nerd.net.User;

import java.io.Serializable;

public class RegistResultData extends User implements Serializable {
}
