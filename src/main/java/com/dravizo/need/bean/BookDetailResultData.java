/*
 * Empty serializable type that declares only its serialization version and holds no data.
 */
package com.dravizo.need.bean;

import java.io.Serializable;

public class BookDetailResultData implements Serializable {

	private static final long serialVersionUID = 1L;

}
