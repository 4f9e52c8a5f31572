/*
 * Adds five string fields, one per date and time format kind, each holding a dotted name such as
 * "formater.date" rather than a pattern itself.
 */
package eu.melrito.util;

/***********************************************************************************************************************
 * Správca formátovacích vzorov.
 */
public class Formater extends cz.solledor.nil.util.Formater {
	
	public static String DATE = "formater.date";
	public static String TIME = "formater.time";
	public static String TIME_SECOND = "formater.time_second";
	public static String DATE_TIME = "formater.date_time";
	public static String DATE_TIME_SECOND = "formater.date_time_second";
}
