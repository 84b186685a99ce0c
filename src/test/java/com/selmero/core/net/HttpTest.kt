package com.selmero.core.net

import android.os.Looper
import android.provider.Settings
import android.util.Base64
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.selmero.core.utils.AppSetting
import com.selmero.core.utils.AppUtil
import com.wnl.core.http.HttpCore
import com.wnl.core.http.RequestLiveData
import com.yuanlue.yl_topon.YL_AD
import java.net.URLDecoder
import java.util.concurrent.TimeUnit
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.cocos2dx.javascript.initApplication
import org.cocos2dx.javascript.postNewBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HttpTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    private val answers = HashMap<String, String>()

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setBody(answers[request.path] ?: "")
        }
        server.start()
        Constant.BASE_URL = server.url("/").toString()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "oaid-1")
    }

    @After
    fun tearDown() = server.shutdown()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun until(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            idle()
        }
    }

    private fun take() = server.takeRequest(5, TimeUnit.SECONDS)!!.path

    @Test
    fun startUpFetchesConfigAndReportsOnlyTheFirstOaid() {
        initApplication()
        idle()
        assertEquals(setOf("/app/config", "/app/feedback"), setOf(take(), take()))
        assertEquals("oaid-1", YL_AD.listener!!.getOaid())
        initApplication()
        idle()
        assertEquals("/app/config", take())
        assertNull(server.takeRequest(500, TimeUnit.MILLISECONDS))
    }

    @Test
    fun requestsCarryMappedDataAndFallBackToTheCache() {
        answers["/app/config"] = """{"close_ad":true}"""
        initApplication()
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("POST", request.method)
        val decode = { value: String -> String(Base64.decode(URLDecoder.decode(value, "UTF-8"), Base64.DEFAULT)) }
        assertEquals(AppUtil.getCpData(app), decode(request.getHeader("cp")!!))
        assertEquals("""{"channel":"official"}""", decode(request.body.readUtf8().removePrefix("data=")))
        until { AppSetting.closeAd }
        server.shutdown()
        AppSetting.closeAd = false
        Api.config()
        until { AppSetting.closeAd }
        assertTrue(AppSetting.closeAd)
        Api.updateFeedBack()
        Thread.sleep(500)
        idle()
        assertNull(AppSetting.feedCid)
    }

    @Test
    fun configAndFeedbackStoreTheAnswersAndIgnoreEmptyOnes() {
        answers["/app/config"] = """{"close_ad":true,"open_proxy":true}"""
        answers["/app/feedback"] = """{"cid":"c1","adid":"a1","ad_name":"n1","ad_group":"g1"}"""
        initApplication()
        until { AppSetting.closeAd && AppSetting.feedAdGroup != null }
        assertTrue(HttpCore.handle.enableProxy())
        val listener = YL_AD.listener!!
        assertEquals(listOf("c1", "a1", "n1"), listOf(listener.getCid(), listener.getAid(), listener.getAdName()))
        assertFalse(listener.isShowAd())
        answers.clear()
        Api.config()
        Api.updateFeedBack()
        server.takeRequest(5, TimeUnit.SECONDS)
        server.takeRequest(5, TimeUnit.SECONDS)
        Thread.sleep(300)
        idle()
        assertTrue(AppSetting.closeAd)
        assertEquals("g1", AppSetting.feedAdGroup)
    }

    @Test
    fun aRequestUnderTheNoneKeyGoesOutWithoutCp() {
        answers["/plain"] = "ok"
        initApplication()
        var answer: String? = null
        RequestLiveData(server.url("/plain").toString(), String::class.java, RequestLiveData.GLOBAL_KEY_NONE).request { answer = it }
        until { answer != null }
        assertEquals("ok", answer)
    }

    @Test
    fun postNewBodyMapsOnlyTheDataFieldsOfAForm() {
        assertNull(postNewBody(RequestBody.create(MediaType.get("text/plain"), "data")))
        assertNull(postNewBody(FormBody.Builder().build()))
        val body = postNewBody(FormBody.Builder().add("a", "1").add("DATA", "x").add("b", "2").add("data", "y").build())!!
        assertEquals(listOf("a", "DATA", "b", "data"), (0 until body.size()).map(body::name))
        assertEquals(listOf("1", Api.mapRequestData("x"), "2", Api.mapRequestData("y")), (0 until body.size()).map(body::value))
    }

    class Feed {
        var cid: String? = null
    }

    @Test
    fun deserialKeepsStringsAndParsesJson() {
        initApplication()
        val handle = HttpCore.handle
        assertEquals("""{"a":1}""", handle.deserial("""{"a":1}""", String::class.java))
        assertEquals(1, handle.deserial("""{"a":1}""", JSONObject::class.java).getIntValue("a"))
        assertEquals(listOf(1, 2), handle.deserial("[1,2]", JSONArray::class.java).toList())
        assertEquals("c", handle.deserial("""{"cid":"c"}""", Feed::class.java).cid)
    }
}
