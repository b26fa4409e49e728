/*
 * Holds a device-list response: counters, a Message, a State and Items, where each ItemsBean
 * describes one device's position, status, service contacts and capability settings through nested
 * config beans. The outer class and each nested bean implement Serializable. Items and each item's
 * messageItemsBean start as empty lists, so a fresh instance iterates as empty instead of failing
 * on null. The two third-party helpers scan ThirdVideoList the same way, stopping at the first
 * entry whose ThirdType is 3.
 */
package com.valderia.com.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceListModel extends BaseModel implements Serializable {

    public int ExceptionCount;
    public String Message = "";
    public int MessageCount;
    public int State;
    /**
     * Starts as an empty list, so a new model can be iterated or appended to before any device is
     * added.
     */
    public List<ItemsBean> Items=new ArrayList<>();

    public static class ItemsBean implements Serializable {
        public String ActiveDate;
        public int Battery;
        public String Icon;
        public int Id;
        public boolean IsShared;
        public String LastCommunication;
        public double Latitude;
        public double Longitude;
        public String Name;
        public String NickName;
        public int Satellite;
        public int Signal;
        public double Speed;
        public int Status;
        public String Type;
        public int TypeValue;
        public int VideoMode;
        public String DeviceUtcTime;

        public String AfterSaleService;
        public String SaleServiceInfo;
        public String SaleServiceName;
        public String SaleServicePhone;

        public String DeviceParams;//附加参数
        public boolean IsMonitor;//是否支持监听
        public int VaildateDays;//有效期(天)
        public String ExpireDate;
        public FenceConfigBean FenceConfig;
        public boolean QuickListen;
        public String KSoftVersion;//硬件版本


        public double OLat;
        public double OLng;

        public int OriginalUserId;//设备当前所属用户ID 0不是分享 ， 非0为分配设备的ID
        public int UserGroupId;//用户组ID
        public boolean Wear;//穿戴状态
        public String Functions;//设备功能列表
        public HealthConfigBean HealthConfig;//手机健康配置
        public int IsActivation;//是否激活 1表示已激活 2表示未激活

        public int MarkerColor;
        public String Avatar;
        public boolean NewVer;//是否有新版本
        /**
         * Keeps this preset resolution text until something assigns another value.
         */
        public String Resolution="128*128";//设备屏幕分辨率
        public boolean SimChange;//是否更换新sim卡
        public String Sim;//当前sim卡ICCID
        public String IMSI;
        public boolean IsNetCall;//是否支持网络电话
        public String Protocol;
        public String MainPhone;
        public double Course;
        public String SerialNumber;
        public int PositionType;
        public String HomeFx;
        public int Steps;
        public boolean IllegalSim;
        public int Openlamp;
        public int WatchUserCount;

        public int DeviceType;
        public int NewVoiceCount;

        /**
         * Starts empty for each new device item, so messages can be added without creating a list
         * first.
         */
        public List<MessageReturnModel.ItemsBean> messageItemsBean =new ArrayList<>();

        public int Model;
        public int WechatType;//微信小程序版本

        /**
         * Has no initializer and stays null until set; both helpers below check for null and empty
         * before scanning.
         */
        public List<ThirdPartyBean> ThirdVideoList;//第三方视频类型ID 3表示融云  ClientId表示身份ID
        public int Radius;//精度


        /**
         * Returns true at the first entry with ThirdType 3; a null or empty list, or one holding
         * only other types, gives false. Example: types [0, 3] return true on the second entry.
         */
        public boolean ryVCallSupport() {//判断是否是融云视频通话的识别标志
            if (ThirdVideoList != null && !ThirdVideoList.isEmpty()) {
                for (int x = 0; x < ThirdVideoList.size(); x++) {
                    ThirdPartyBean thirdPartyBean = ThirdVideoList.get(x);
                    if (thirdPartyBean.ThirdType == 3) {
                        return true;
                    }
                }
            }
            return false;
        }


        /**
         * Uses the same first-match scan as ryVCallSupport, so it returns a ClientId exactly when
         * that method returns true, unless the matched entry's ClientId is itself null. With no
         * type-3 entry it returns null.
         */
        public String getRyClientId() {
            if (ThirdVideoList != null && !ThirdVideoList.isEmpty()) {
                for (int x = 0; x < ThirdVideoList.size(); x++) {
                    ThirdPartyBean thirdPartyBean = ThirdVideoList.get(x);
                    if (thirdPartyBean.ThirdType == 3) {
                        return thirdPartyBean.ClientId;
                    }
                }
            }
            return null;
        }

        /**
         * Prints only the device Id, e.g. Id 119 gives "119", so any text shown or logged for an
         * item is just its number.
         */
        @Override
        public String toString() {
            return Id + "";
        }


        /**
         * Per-device health feature switches; each boolean is false until set.
         */
        public static class HealthConfigBean implements Serializable {

            /**
             * Step : true
             * Sleep : false
             * HeartRate : true
             * BloodPressure : true
             * BloodSugar : false
             * BloodOxygen : false
             */

            public boolean Step;
            public boolean Sleep;
            public boolean HeartRate;
            public boolean BloodPressure;
            public boolean BloodSugar;
            public boolean BloodOxygen;


            public boolean Dose;//是否测剂量
            public boolean AccrueDose;//是否显示累计剂量
            public boolean Sugar;//是否测糖化


            /**
             * Prints only the six flags listed in the sample; Dose, AccrueDose and Sugar never
             * appear in its output.
             */
            @Override
            public String toString() {
                return "HealthConfigBean{" +
                        "Step=" + Step +
                        ", Sleep=" + Sleep +
                        ", HeartRate=" + HeartRate +
                        ", BloodPressure=" + BloodPressure +
                        ", BloodSugar=" + BloodSugar +
                        ", BloodOxygen=" + BloodOxygen +
                        '}';
            }
        }

        /**
         * Fence settings; AlarmType is kept as one comma-separated string, as in the sample, not
         * as a list of numbers.
         */
        public static class FenceConfigBean implements Serializable {

            /**
             * IsNeedSwitch : false
             * Period : true
             * Maximum : 65
             * AlarmType : 0,1,2,3,4,5,6,7,17,20,21
             */

            public boolean IsNeedSwitch;
            public boolean Period;
            public int Maximum;
            public String AlarmType;
        }

        public static class ThirdPartyBean implements Serializable {
            /**
             * Because the default is -1, an entry whose type was never set never matches the
             * type-3 scan.
             */
            public int ThirdType = -1;//第三方类型ID 0表示无 3表示融云  这里有值的话就表示第三方,没有就不管直接用自带的
            /**
             * A matched entry whose id was never set makes getRyClientId return this empty text,
             * not null.
             */
            public String ClientId = "";//身份ID
        }
    }
}
