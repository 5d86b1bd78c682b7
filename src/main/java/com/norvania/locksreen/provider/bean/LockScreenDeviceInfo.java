/*
 * Carries device details keyed by JsonField names: resolution, cuid, brand, model, Integer os and
 * network codes, imei, imsi, mac and two version strings. Unlike most beans here it does not
 * extend BaseBean, so its toString is Object's default.
 */
package com.norvania.locksreen.provider.bean;

import com.norvania.library.json.JsonField;

public class LockScreenDeviceInfo {
    @JsonField(name = "resolution")
    public String  resolution;
    @JsonField(name = "cuid")
    public String  cuid;
    @JsonField(name = "brand")
    public String  brand;
    @JsonField(name = "model")
    public String  model;
    @JsonField(name = "os")
    public Integer os;
    @JsonField(name = "network")
    public Integer network;
    @JsonField(name = "imei")
    public String  imei;
    @JsonField(name = "imsi")
    public String  imsi;
    @JsonField(name = "mac")
    public String  mac;
    @JsonField(name = "version")
    public String  version;
    @JsonField(name = "mob_version")
    public String  mob_version;
}
