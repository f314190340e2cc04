/*
 * These tests check that the bundled dictionary assets, the dictionary version header, the config
 * XML and every layout load through the app's own readers under Robolectric. setUp empties the
 * static cache of every dictionary reader before each test. That way each lookup reparses the
 * bundled assets instead of reusing lists another test left in static state. Every reader takes
 * the application context, which it uses to reach the assets.
 */
package com.cytavo.positioninvite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;

import com.alibaba.fastjson.JSONObject;
import com.cytavo.positioninvite.dictionary.DictionaryManager;
import com.cytavo.positioninvite.model.Node;
import com.cytavo.positioninvite.model.PracticePeriodManager;
import com.cytavo.util.CityCache;
import com.cytavo.util.ConfigXmlReader;
import com.cytavo.util.DegreeCache;
import com.cytavo.util.ExperienceCache;
import com.cytavo.util.HotCityCache;
import com.cytavo.util.IndustryManager;
import com.cytavo.util.JobTypeManager;
import com.cytavo.util.MajorManager;
import com.cytavo.util.PositionLevelManager;
import com.cytavo.util.ProfessionManager;
import com.cytavo.util.SalaryManager;
import com.cytavo.util.SchoolCompanyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The bundled resources and base_data assets, read through the app's own readers. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    private Context context;

    @Before
    public void setUp() {
        // The Robolectric application context is what each reader uses to open its asset.
        context = RuntimeEnvironment.getApplication();
        // Drop lists other tests may have cached from downloaded dictionaries.
        CityCache.clearCaches();
        HotCityCache.clearCaches();
        DegreeCache.clearCache();
        ExperienceCache.clearCache();
        IndustryManager.clear();
        MajorManager.clear();
        ProfessionManager.clear();
        SalaryManager.clear();
        // This list is reached as a public static field, so it is emptied in place rather than
        // through a clear method.
        PracticePeriodManager.periods.clear();
        JobTypeManager.clear();
        PositionLevelManager.clear();
        SchoolCompanyManager.clearCache();
    }

    @Test
    public void dictionaryListsLoadFromAssets() {
        // The reader returns a raw ArrayList, so each element is cast to Node before its name is
        // read.
        ArrayList hot = CityCache.getHotCities(context);
        assertEquals("直辖市", ((Node) hot.get(0)).getName());
        assertEquals("北京", CityCache.getCityName(101, context));
        assertEquals("热门城市", ((Node) HotCityCache.getHotCities(context).get(0)).getName());
        assertEquals(2, DegreeCache.getDegreeId("本科", context));
        assertEquals("1-3年", ExperienceCache.getExperienceName(2, context));
        assertEquals("银行", IndustryManager.getIndustryNameById(201, context));
        assertEquals(301, MajorManager.getMajorByName(context, "工商管理").getId());
        assertEquals("软件工程师", ProfessionManager.getTypeById(101, context).getName());
        assertEquals("6000-8000元", SalaryManager.getSalaryName(4, context));
        assertEquals("每周3天", PracticePeriodManager.getNameById(3, context));
        assertEquals(2, JobTypeManager.getJobTypeIdByName("实习", context));
        assertEquals("中级", PositionLevelManager.getLevelName(3, context));
        assertTrue(SchoolCompanyManager.getSchools(context).contains("复旦大学"));
        assertEquals(3, SchoolCompanyManager.getCompanies(context).size());
    }

    @Test
    public void dictVersionHeaderNamesEveryBundledDictionary() {
        JSONObject versions = JSONObject.parseObject(DictionaryManager.getInstance().getVersionsJson(context));
        assertEquals(1, versions.getIntValue("citys"));
        assertEquals(1, versions.getIntValue("salary"));
        // The header must carry exactly fourteen keys; bundling or dropping a dictionary without
        // changing this count fails the test.
        assertEquals(14, versions.size());
    }

    @Test
    public void configXmlGivesVersionChannelAndVendor() {
        assertEquals("1.0.0.1", ConfigXmlReader.getConfig(context).get("version"));
        // Only the presence of channel and vendor is checked, not their values.
        assertNotNull(ConfigXmlReader.getConfig(context).get("channel"));
        assertNotNull(ConfigXmlReader.getConfig(context).get("vendor"));
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        // Inflating through a set-up Activity gives the inflater an activity context rather than
        // the bare application.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failed = new ArrayList<String>();
        // Each public static field of R.layout holds one layout id, so reflection walks every
        // layout without listing them by name.
        for (Field f : R.layout.class.getFields()) {
            try {
                // The parent is null, so the root's layout params are not applied and no container
                // is needed.
                assertNotNull(inflater.inflate(f.getInt(null), null));
            } catch (Throwable e) {
                failed.add(f.getName() + ": " + e);
            }
        }
        assertTrue(failed.toString(), failed.isEmpty());
    }
}
