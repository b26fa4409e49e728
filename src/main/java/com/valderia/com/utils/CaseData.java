/*
 * Turns raw device codes into display resources: location type codes into localized strings,
 * battery percentages into one of five icons, command code strings into icon ids, and alarm,
 * temperature and week codes into labels. Each method reads only its arguments and the given
 * Context, and keeps no state between calls, so one instance can be reused freely. String inputs
 * are compared by calling equals or contains on the argument itself, so a null code throws
 * NullPointerException rather than falling to a default.
 */
package com.valderia.com.utils;

import android.content.Context;

import com.valderia.com.R;

public class CaseData {

    /*
      判断位置类型
    * */
    public String returnLocationType(Context ctx, int codeInt) {
        // Starts empty, so codes 2 and 6, whose cases set nothing, return an empty string; 3 and 5
        // both yield LocationVC_WIFI, and any unlisted code, such as -1 or 4, falls to default and
        // yields LocationVC_NO like 0.
        String state = "";


        switch (codeInt) {
            case 0:
                state = ctx.getString(R.string.LocationVC_NO);
                break;
            case 1:
                state = ctx.getString(R.string.LocationVC_GPS);
                break;
            case 2:
                break;
            case 3:
                state = ctx.getString(R.string.LocationVC_WIFI);
                break;
            case 5:
                state = ctx.getString(R.string.LocationVC_WIFI);
                break;
            case 6:
                break;
            default:
                state = ctx.getString(R.string.LocationVC_NO);
                break;
        }
        return state;
    }


    /*
      判断电池的状态
     */
    public int returnBattryIconID_Home(Integer v) {
        // Preset to electricity0, so a value outside 0 to 100, such as -5 or 120, keeps that icon.
        // Within range the bands are 0, 1-30, 31-60, 61-90 and 91-100, each upper bound inclusive,
        // so 30 gives electricity1 and 45 gives electricity2. v is unboxed by the first
        // comparison, so null throws.
        int ID = R.mipmap.electricity0;


        if (v == 0) {
            ID = R.mipmap.electricity0;
        } else if (v > 0 && v <= 30) {
            ID = R.mipmap.electricity1;
        } else if (v > 30 && v <= 60) {
            ID = R.mipmap.electricity2;
        } else if (v > 60 && v <= 90) {
            ID = R.mipmap.electricity3;
        } else if (v > 90 && v <= 100) {
            ID = R.mipmap.electricity4;
        }

        return ID;

    }


    public int returnCommandIconID(String CMD) {
        // Codes are checked top to bottom in one else-if chain and the first match wins. This
        // start value survives only for 4236 and 4243, whose branch assigns nothing; every other
        // code, listed or not, gets an id from its branch or from the final else. CMD must be
        // non-null, since the first test calls equals on it.
        int ID = R.mipmap.command_step_switch;
        if (CMD.equals("0001") || CMD.equals("6001")) {
            // Codes match as exact strings, so leading zeros count: 0001 matches here but 1 does
            // not, and the short codes 107, 114 and 115 further down are distinct from any
            // four-digit form.
            ID = R.mipmap.command_sos;
        } else if (CMD.equals("0003") || CMD.equals("1012")) {
            ID = R.mipmap.command_upload_interval;
        } else if (CMD.equals("0305") || CMD.equals("0039")) {
            ID = R.mipmap.command_location;
        } else if (CMD.equals("0009")) {
            ID = R.mipmap.command_number;
        } else if (CMD.equals("0011")) {
            ID = R.mipmap.command_reset;
        } else if (CMD.equals("0010")) {
            ID = R.mipmap.command_reboot;
        } else if (CMD.equals("0031")) {
            ID = R.mipmap.command_takephoto;
        } else if (CMD.equals("0048") || CMD.equals("2812")) {
            ID = R.mipmap.command_shutdown;
        } else if (CMD.equals("0052")) {
            ID = R.mipmap.command_low_battery;
        } else if (CMD.equals("0056") || CMD.equals("0087")) {
            ID = R.mipmap.command_alarm;
        } else if (CMD.equals("0072")) {
            ID = R.mipmap.command_voice;
        } else if (CMD.equals("0079")) {
            ID = R.mipmap.command_step;
        } else if (CMD.equals("0081") || CMD.equals("0142") || CMD.equals("9016") || CMD.equals("9107") || CMD.equals("4228")) {
            // The phone book icon is reached from two separate branches, this one and the 0133
            // group below, and command_location likewise from 0305/0039 and from 0120; changing
            // the icon for a feature means finding every branch that assigns it.
            ID = R.mipmap.command_phone_book;
        } else if (CMD.equals("0084") || CMD.equals("9102") || CMD.equals("9105")) {
            ID = R.mipmap.command_dial_number;
        } else if (CMD.equals("0116") || CMD.equals("9017") || CMD.equals("0057") || CMD.equals("0302")) {
            // command_alarm_clock is also assigned for 0146 later in the chain, command_sleep for
            // both 9019 and 9114, and command_number for both 0009 and 9027.
            ID = R.mipmap.command_alarm_clock;
        } else if (CMD.equals("0117") || CMD.equals("1107") || CMD.equals("9106") || CMD.equals("9706")) {
            ID = R.mipmap.command_class_time;
        } else if (CMD.equals("0120")) {
            ID = R.mipmap.command_location;
        } else if (CMD.equals("0124")) {
            ID = R.mipmap.command_language;
        } else if (CMD.equals("0125")) {
            ID = R.mipmap.command_reward_safflower;
        } else if (CMD.equals("0133") || CMD.equals("1106") || CMD.equals("3306") || CMD.equals("1315") || CMD.equals("0304")) {
            ID = R.mipmap.command_phone_book;
        } else if (CMD.equals("0146")) {
            ID = R.mipmap.command_alarm_clock;
        } else if (CMD.equals("1116")) {
            ID = R.mipmap.command_scenery_mode;
        } else if (CMD.equals("1319") || CMD.equals("9108")) {
            ID = R.mipmap.command_family_number;
        } else if (CMD.equals("1508")) {
            ID = R.mipmap.command_step;
        } else if (CMD.equals("1516") || CMD.equals("9723")) {
            ID = R.mipmap.command_message;
        } else if (CMD.equals("4018")) {
            ID = R.mipmap.command_wifi;
        } else if (CMD.equals("9012") || CMD.equals("9115")) {
            ID = R.mipmap.command_heart_rate_new;
        } else if (CMD.equals("2815")) {
            ID = R.mipmap.command_hr_interval;
        } else if (CMD.equals("9116") || CMD.equals("9202")) {
            ID = R.mipmap.command_bp_spo2h;
        } else if (CMD.equals("9013")) {
            ID = R.mipmap.command_blood_pressure;
        } else if (CMD.equals("9015") || CMD.equals("0078") || CMD.equals("9110")) {
            ID = R.mipmap.command_tracking_mode;
        } else if (CMD.equals("9018")) {
            ID = R.mipmap.command_find_device;
        } else if (CMD.equals("9019")) {
            ID = R.mipmap.command_sleep;
        } else if (CMD.equals("9027")) {
            ID = R.mipmap.command_number;
        } else if (CMD.equals("9101")) {
            ID = R.mipmap.command_apn;
        } else if (CMD.equals("107")) {
            ID = R.mipmap.command_photo_album;
        } else if (CMD.equals("0403")) {
            ID = R.mipmap.command_photo_album_cloud;
        } else if (CMD.equals("114")) {
            ID = R.mipmap.command_video_calls;
        } else if (CMD.equals("115") || CMD.equals("9109")) {
            ID = R.mipmap.command_voice_calls;
        } else if (CMD.equals("9036")) {
            ID = R.mipmap.command_video_guardianship;
        } else if (CMD.equals("0314") || CMD.equals("9999")) {
            ID = R.mipmap.command_health_set;
        } else if (CMD.equals("9111") || CMD.equals("9112")) {
            ID = R.mipmap.command_temperature;
        } else if (CMD.equals("9113")) {
            ID = R.mipmap.command_temperature_interval;
        } else if (CMD.equals("9114")) {
            ID = R.mipmap.command_sleep;
        } else if (CMD.equals("2755")) {
            ID = R.mipmap.command_step_period;
        } else if (CMD.equals("0085")) {
            ID = R.mipmap.command_phone_bill;
        } else if (CMD.equals("9300")) {
            ID = R.mipmap.command_upgrade_setting;
        } else if (CMD.equals("9301")) {
            ID = R.mipmap.command_upgrade;
        } else if (CMD.equals("2807")) {
            ID = R.mipmap.command_stranger;
        } else if (CMD.equals("9203")) {
            ID = R.mipmap.command_fall;
        } else if (CMD.equals("2006")) {
            ID = R.mipmap.command_auto_answer;
        } else if (CMD.equals("9601") || CMD.equals("9601")) {
            ID = R.mipmap.command_whitelist_switch;
        } else if (CMD.equals("9503")) {
            ID = R.mipmap.command_auto_switch_machine;
        } else if (CMD.equals("9513")) {
            ID = R.mipmap.command_class_schedule;
        } else if (CMD.equals("9500")) {
            ID = R.mipmap.command_dialpad;
        } else if (CMD.equals("9602")) {
            ID = R.mipmap.command_medicine_reminder;
        } else if (CMD.equals("9603")) {
            ID = R.mipmap.command_sleep_reminder;
        } else if (CMD.equals("9604")) {
            ID = R.mipmap.command_wakeup_reminder;
        } else if (CMD.equals("9605")) {
            ID = R.mipmap.command_drinkwater_reminder;
        } else if (CMD.equals("0308")) {
            ID = R.mipmap.command_record_now;
        } else if (CMD.equals("4230")) {
            ID = R.mipmap.command_family_number1;
        }else if (CMD.equals("4231")) {
            ID = R.mipmap.command_heart_switch;
        } else if (CMD.equals("4232")) {
            ID = R.mipmap.command_bp_switch;
        } else if (CMD.equals("4233")) {
            ID = R.mipmap.command_ox_switch;
        } else if (CMD.equals("4235")) {
            ID = R.mipmap.command_sleep_switch;
        } else if (CMD.equals("4236") || CMD.equals("4243")) {
            //step
        }else if (CMD.equals("9510")) {
            ID = R.mipmap.command_test_bp;
        } else if (CMD.equals("9511")) {
            ID = R.mipmap.command_test_ox;
        } else if (CMD.equals("4237")) {
            // Within 4230 to 4243 each listed code has its own branch, but 4234 and 4241 have
            // none, so they reach the final else and get command_default.
            ID = R.mipmap.command_interval_step;
        } else if (CMD.equals("4238")) {
            ID = R.mipmap.command_interval_hr;
        } else if (CMD.equals("4239")) {
            ID = R.mipmap.command_interval_bp;
        } else if (CMD.equals("4240")) {
            ID = R.mipmap.command_interval_ox;
        } else if (CMD.equals("4242")) {
            ID = R.mipmap.command_sleep_time;
        }
        else if (CMD.equals("4252")) {
            ID = R.mipmap.command_check_interval;
        }else if (CMD.equals("4253")) {
            ID = R.mipmap.command_health_check;
        }else if (CMD.equals("9321")) {
            ID = R.mipmap.command_health_report;
        }else if (CMD.equals("9322")) {
            ID = R.mipmap.command_h5;
        }else if (CMD.equals("9611")) {
            ID = R.mipmap.command_sedentary;
        }else if (CMD.equals("9514")||CMD.equals("9515")) {
            ID = R.mipmap.command_app_manage;//应用管理
        }else if (CMD.equals("9725")||CMD.equals("4278")) {
            ID = R.mipmap.command_9725;
        }
        else if (CMD.equals("9726")) {
            ID = R.mipmap.command_9726;
        }
        else if (CMD.equals("9722")) {
            ID = R.mipmap.command_9722;
        }
        else if (CMD.equals("9727")) {
            ID = R.mipmap.command_9727;
        }
        else if (CMD.equals("4290")) {
            ID = R.mipmap.command_gps_switch;//GPS启停
        }
        else if (CMD.equals("0410")||CMD.equals("9997")) {
            ID = R.mipmap.command_alipay;//支付宝
        }
        else if (CMD.equals("9996")) {
            ID = R.mipmap.command_pocket_money_pwd;//零花钱密码
        }
        else if (CMD.equals("9730")||CMD.equals("9703")) {
            ID = R.mipmap.command_message_switch;//记录来电、短信
        }
        else if (CMD.equals("7001")) {
            ID = R.mipmap.command_7001;
        }
        else if (CMD.equals("9995")) {
            ID = R.mipmap.command_mood;//心情设置
        }
        else if (CMD.equals("health")) {
            // Besides numeric codes, the chain accepts word keys from health to zhifubao; matching
            // is case-sensitive, so healthhr would get command_default.
            ID = R.mipmap.command_health;//健康数据tips
        }
        else if (CMD.equals("healthHR")) {
            ID = R.mipmap.health_heart;//健康数据tips
        }
        else if (CMD.equals("healthBP")) {
            ID = R.mipmap.health_bp;//健康数据tips
        }
        else if (CMD.equals("healthTP")) {
            ID = R.mipmap.health_temperature;//健康数据tips
        }
        else if (CMD.equals("healthBO")) {
            ID = R.mipmap.health_spo2h;//健康数据tips
        }
        else if (CMD.equals("healthStep")) {
            ID = R.mipmap.step;//健康数据tips
        }
        else if (CMD.equals("healthSleep")) {
            ID = R.mipmap.health_sleep;//健康数据tips
        }
        else if (CMD.equals("zhifubao")) {
            ID = R.mipmap.zhifub;
        }
        else {
            // Reached by any code that no branch names, for example 0002 or 4234, so callers
            // always get a drawable id back.
            ID = R.mipmap.command_default;//默认
        }
        return ID;
    }
    public String getAlarmTypeStr(String aType, Context ctx){
        // Only 1, 2 and 3 map to a label (TRCMDClockVC_Medicine, TRCMDClockVC_Drinking,
        // TRCMDClockVC_Sedentariness); any other type returns an empty string, and aType must be
        // non-null.
        String  str = "";

        if (aType.equals("1")) {
            str = ctx.getString(R.string.TRCMDClockVC_Medicine);
        }else if (aType.equals("2")) {
            str = ctx.getString(R.string.TRCMDClockVC_Drinking);
        }else if (aType.equals("3")) {
            str = ctx.getString(R.string.TRCMDClockVC_Sedentariness);
        }
        return str;
    }

    public String getTemperatureTypeStr(String aType, Context ctx){
        // 0 maps to App_EvertDayClock and 1 to App_Once; any other type returns an empty string.
        String  str = "";

        if (aType.equals("0")) {
            str = ctx.getString(R.string.App_EvertDayClock);
        }
        else if (aType.equals("1")) {
            str = ctx.getString(R.string.App_Once);
        }
        return str;
    }
    public String getWeekStr(String aWeek, Context ctx){
        // Builds a list with a leading space per day by testing each digit 1 to 7 with contains,
        // so the order of digits and any repeats in aWeek don't matter: 531 and 135 both give the
        // Monday, Wednesday and Friday strings in that order. Other characters are ignored, and an
        // empty aWeek returns an empty string.
        String  str = "";

        if (aWeek.contains("1")){
            str += " " + ctx.getString(R.string.App_tips_Monday_E);
        }
        if (aWeek.contains("2")){
            str += " " + ctx.getString(R.string.App_tips_Thuesday_E);
        }
        if (aWeek.contains("3")){
            str += " " + ctx.getString(R.string.App_tips_Wensday_E);
        }
        if (aWeek.contains("4")){
            str += " " + ctx.getString(R.string.App_tips_Thursday_E);
        }
        if (aWeek.contains("5")){
            str += " " + ctx.getString(R.string.App_tips_Friday_E);
        }
        if (aWeek.contains("6")){
            str += " " + ctx.getString(R.string.App_tips_Saturday_E);
        }
        if (aWeek.contains("7")){
            str += " " + ctx.getString(R.string.App_tips_Sunday_E);
        }
        // These three exact-match checks run after the per-digit pass and replace its result only
        // for those exact strings: 67 gives App_EveryWeekday, while 76 or 1267 keeps the per-day
        // list.
        if (aWeek.equals("67")){
            str = ctx.getString(R.string.App_EveryWeekday);
        }
        if (aWeek.equals("12345")){
            str = ctx.getString(R.string.App_EveryWorkingday);
        }
        if (aWeek.equals("1234567")){
            str = ctx.getString(R.string.App_EvertDayClock);
        }
        return str;
    }


}
