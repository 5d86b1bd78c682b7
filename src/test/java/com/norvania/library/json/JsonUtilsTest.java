/*
 * Checks JsonUtils mapping between JSON and the provider's beans by the JSON names the beans
 * declare, across nested objects, lists and boxed and wide number types, in both directions.
 */
package com.norvania.library.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norvania.locksreen.provider.bean.AdBean;
import com.norvania.locksreen.provider.bean.HomeLockSreenADListBean;
import com.norvania.locksreen.provider.bean.LockScreenDeviceInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JsonUtilsTest {

    @Test
    public void readsBeansByJsonFieldNames() throws Exception {
        HomeLockSreenADListBean ads = JsonUtils.fromJson("{\"flag\":0,\"total\":2,\"show_times\":9,"
                + "\"list\":[{\"app_key\":\"k1\",\"app_package\":\"p.one\",\"reward\":0.5,\"app_file_size\":1024},"
                + "{\"app_key\":\"k2\",\"reward\":null}],"
                + "\"unlock\":{\"action_id\":2,\"reward\":0.01}}", HomeLockSreenADListBean.class);
        assertEquals(Integer.valueOf(0), ads.flag);
        assertEquals(2, ads.list.size());
        assertEquals("p.one", ads.list.get(0).app_package);
        // A JSON number read into a boxed Float field.
        assertEquals(Float.valueOf(0.5f), ads.list.get(0).reward);
        assertEquals(Integer.valueOf(1024), ads.list.get(0).app_file_size);
        // missing and null keys leave the field alone; unannotated fields are not read
        assertNull(ads.list.get(1).app_package);
        assertNull(ads.list.get(1).reward);
        assertEquals(0, ads.show_times);
        // unlock is read as a nested bean.
        assertEquals(0.01f, ads.unlock.reward, 0f);

        // fromJson also accepts a parsed JSONObject.
        AdBean ad = JsonUtils.fromJson(new JSONObject("{\"download_num\":5000000000,\"app_grade\":4,"
                + "\"app_screenshot\":[\"a.png\",\"b.png\"],"
                + "\"award_action_list\":{\"info\":{\"desc\":\"d\"},\"list\":[{\"status\":1,\"money\":3000000000}]}}"),
                AdBean.class);
        // 5000000000 is beyond int range and lands whole in a Long field.
        assertEquals(Long.valueOf(5000000000L), ad.downloadNum);
        assertEquals(4, ad.grade);
        assertEquals(Arrays.asList("a.png", "b.png"), ad.screenshot);
        // Java field names differ from the JSON keys here: info maps to awardInfo and desc to
        // name.
        assertEquals("d", ad.userAward.awardInfo.name);
        // 3000000000 exceeds Integer.MAX_VALUE (2147483647), so money must be read as long.
        assertEquals(3000000000L, ad.userAward.awards.get(0).money);
    }

    @Test
    public void writesJsonFieldNamesAndReadsThemBack() throws Exception {
        LockScreenDeviceInfo info = new LockScreenDeviceInfo();
        info.mob_version = "15";
        info.network = 1;
        // The output is parsed again so the keys can be checked by their JSON names.
        JSONObject json = new JSONObject(JsonUtils.toJson(info));
        assertEquals("15", json.getString("mob_version"));
        assertEquals(1, json.getInt("network"));

        HomeLockSreenADListBean ads = JsonUtils.fromJson("{\"total\":1,\"list\":[{\"app_key\":\"k\"}],"
                + "\"unlock\":{\"reward\":0.25}}", HomeLockSreenADListBean.class);
        // Round trip: output of toJson read back into a new bean keeps list items and nested
        // values.
        HomeLockSreenADListBean back = JsonUtils.fromJson(JsonUtils.toJson(ads), HomeLockSreenADListBean.class);
        assertEquals("k", back.list.get(0).app_key);
        assertEquals(0.25f, back.unlock.reward, 0f);
    }
}
