/*
 * Groups fixed string constants with no logic: per-socket keys for four GSM units, numbered
 * entries, settings switches, temperature and alert limits, schedule fields, and page or bundle
 * names. Every value in the class is distinct, so no two constants share a string. Values are
 * case-sensitive, and mixed casing such as "sp_Beeper" must be kept exactly, because a changed
 * value no longer matches anything stored or looked up under the old one.
 */
package cn.w.free.constants;

public class Constants {
	/**
	 * Each unit has a base key plus four socket keys built as the base followed by "_socket1" to
	 * "_socket4", e.g. "spSocketGsm1" and "spSocketGsm1_socket3"; the three blocks below repeat
	 * this pattern for units 2 to 4.
	 */
	public static final String SP_SOCKET_GSM1 = "spSocketGsm1";
	public static final String SP_SOCKET_GSM1_SOCKET1 = "spSocketGsm1_socket1";
	public static final String SP_SOCKET_GSM1_SOCKET2 = "spSocketGsm1_socket2";
	public static final String SP_SOCKET_GSM1_SOCKET3 = "spSocketGsm1_socket3";
	public static final String SP_SOCKET_GSM1_SOCKET4 = "spSocketGsm1_socket4";

	public static final String SP_SOCKET_GSM2 = "spSocketGsm2";
	public static final String SP_SOCKET_GSM2_SOCKET1 = "spSocketGsm2_socket1";
	public static final String SP_SOCKET_GSM2_SOCKET2 = "spSocketGsm2_socket2";
	public static final String SP_SOCKET_GSM2_SOCKET3 = "spSocketGsm2_socket3";
	public static final String SP_SOCKET_GSM2_SOCKET4 = "spSocketGsm2_socket4";

	public static final String SP_SOCKET_GSM3 = "spSocketGsm3";

	public static final String SP_SOCKET_GSM3_SOCKET1 = "spSocketGsm3_socket1";
	public static final String SP_SOCKET_GSM3_SOCKET2 = "spSocketGsm3_socket2";
	public static final String SP_SOCKET_GSM3_SOCKET3 = "spSocketGsm3_socket3";
	public static final String SP_SOCKET_GSM3_SOCKET4 = "spSocketGsm3_socket4";

	public static final String SP_SOCKET_GSM4 = "spSocketGsm4";

	public static final String SP_SOCKET_GSM4_SOCKET1 = "spSocketGsm4_socket1";
	public static final String SP_SOCKET_GSM4_SOCKET2 = "spSocketGsm4_socket2";
	public static final String SP_SOCKET_GSM4_SOCKET3 = "spSocketGsm4_socket3";
	public static final String SP_SOCKET_GSM4_SOCKET4 = "spSocketGsm4_socket4";

	/**
	 * One key per unit numbered 1 to 4, separate from the socket keys above.
	 */
	public static final String SP_SOCKET_NUM1 = "spSocketNum1";
	public static final String SP_SOCKET_NUM2 = "spSocketNum2";
	public static final String SP_SOCKET_NUM3 = "spSocketNum3";
	public static final String SP_SOCKET_NUM4 = "spSocketNum4";

	/**
	 * One settings entry plus four numbered entries, op1 to op4, matching the four units above in
	 * count.
	 */
	public static final String SP_FILE_SETTING = "sp_file_setting";
	public static final String SP_FILE_OP1 = "sp_file_name_op1";
	public static final String SP_FILE_OP2 = "sp_file_name_op2";
	public static final String SP_FILE_OP3 = "sp_file_name_op3";
	public static final String SP_FILE_OP4 = "sp_file_name_op4";
	// 设置界面使用
	public static final String SP_SETTING_WEAK_NETWORK_SIGNAL_ALERT = "sp_Weak_network_signal_alert";
	public static final String SP_SETTING_SLAVE_SOCKET_CONNECTION_NOTIF = "sp_Slave_socket_connection_notification";
	/**
	 * The value "sp_call_control_socket" does not follow the constant's name, so search for the
	 * value, not the name, when tracing stored data.
	 */
	public static final String SP_SETTING_CALLING_CONTROL_SOCKET = "sp_call_control_socket";
	/**
	 * Four phone slots numbered 1 to 4, another four-way group like the unit and file groups.
	 */
	public static final String SP_SETTING_PHONE1 = "sp_setting_phone1";
	public static final String SP_SETTING_PHONE2 = "sp_setting_phone2";
	public static final String SP_SETTING_PHONE3 = "sp_setting_phone3";
	public static final String SP_SETTING_PHONE4 = "sp_setting_phone4";
	public static final String SP_SETTING_SMS_AT_CHANGE_SOCKET_STATUS = "sp_SMS_at_change_socket_status";
	public static final String SP_SETTING_SMS_AT_POWER_FAILURE = "sp_SMS_at_power_failure";
	public static final String SP_SETTING_SMS_AT_TEMP_CONTROL_INTO_FORCE = "sp_SMS_at_temp_control_into_force";
	public static final String SP_SETTING_SMS_AT_SCHEDULE_CONTROL_INTO_FORCE = "sp_SMS_at_Schedule_control_into_force";
	public static final String SP_SETTING_IS_SMS_TO_USER = "sp_is_sms_to_user";
	public static final String SP_SETTING_LED_STATUS_INDICATOR = "sp_LED_status_indicator";
	public static final String SP_SETTING_BEEPER = "sp_Beeper";
	public static final String SP_SETTING_RESET_PASSWORD = "sp_setting_reset_password";

	/**
	 * Temperature control fields; the SP_ALERT_TEMP group below keeps its own low, high and on
	 * flag, so alert limits and control limits stay separate.
	 */
	public static final String SP_TEMP_MODE = "sp_temp_mode";
	public static final String SP_TEMP_LOW = "sp_temp_low";
	public static final String SP_TEMP_HIGH = "sp_temp_high";
	public static final String SP_TEMP_CONTROL_IS_ON = "sp_temp_control_is_on";

	public static final String SP_ALERT_TEMP_LOW = "sp_alert_temp_low";
	public static final String SP_ALERT_TEMP_HIGH = "sp_alert_temp_high";
	public static final String SP_ALERT_TEMP_IS_ON = "sp_alert_temp_is_on";

	/**
	 * Schedule fields: a start and end time, a delay mode and minutes, an on flag, and checked
	 * days.
	 */
	public static final String SP_START_TIME = "sp_start_time";
	public static final String SP_END_TIME = "sp_end_time";
	public static final String SP_DELAY_MODE = "sp_delay_mode";
	
	public static final String SP_DELAY_MIN = "sp_delay_min";
	public static final String SP_IS_SCHEDULE_ON = "sp_is_schedule_on";

	public static final String SP_DAY_CHECKED = "sp_day_checked";
	
	
	public static final String M_MEMBER = "m_member";//会员
	 public static final String  PAGEKEY = "pageKey";
	 public static final String  BUNDLE = "bundle";
	 public static final String  ITEM_JSON = "item_json";

	 public static final String PREFIX_PAGE = "page:";
}
