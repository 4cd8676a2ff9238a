/*
 * Holds three fixed int identifiers as public compile-time constants.
 */
package com.prirovik;

final public class StringIds {

    static public final int common_google_play_services_unknown_issue = 0x7f0b0037;

    static public final int send_intent_title = 0x7f0b0068;
    static public final int status_bar_notification_info_overflow = 0x7f0b006d;
}
