/*
 * Returns a fresh Logger on each call, tagged with the class's full name.
 */
package com.dravizo.nerd.utils.log;

public class LoggerFactory {

	public static Logger getLogger(Class clazz) {
        return new Logger(clazz);
    }

}
