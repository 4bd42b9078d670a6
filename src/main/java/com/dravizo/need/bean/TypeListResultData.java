/*
 * Serializable type with only a serialization version and no data fields.
 */
package com.dravizo.need.bean;

import java.io.Serializable;

public class TypeListResultData implements Serializable {

	private static final long serialVersionUID = 1L;

}
