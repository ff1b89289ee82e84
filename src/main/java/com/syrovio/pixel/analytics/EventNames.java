/*
 * Holds the event name strings passed to ReporterRegistry.reportEvent for screen visits, saves and
 * shares. The fields are public and not final, so any code can reassign them.
 */
package com.syrovio.pixel.analytics;

public final class EventNames {
    public static String enterTemplate = "events_enter_template";

    /** 进入画图界面 */
    public static String enterCreation = "events_enter_creation";

    /** 进入我的作品界面 */
    public static String enterMyWorks = "events_enter_my_works";

    /** 保存作品 */
    public static String saveWorks = "events_save_works";

    /** 分享作品到会话 */
    public static String shareWorksToSession = "events_share_works_to_session";

    /** 分享作品到时间线 */
    public static String shareWorksToTimeline = "events_share_works_to_timeline";

    /** 分享作品到QQ */
    public static String shareWorksToQq = "events_share_works_to_qq";
}
