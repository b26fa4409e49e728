package com.rendato.library.net

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

//人类情绪开放 API。
interface EmotionApiService {
    //查询情绪指标日级数据。
    @GET("/openapi/hrv-data/metricByDate")
    suspend fun metricByDate(@QueryMap params: Map<String, String>): EmotionApiResponse<List<JsonObject>>

    //查询HRV测试结果（指定日期）。
    @GET("/openapi/hrv-data/starByDate")
    suspend fun starByDate(@QueryMap params: Map<String, String>): EmotionApiResponse<List<JsonObject>>

    //开始MoodWellnessSimpleSDK情绪测试。
    @GET("/openapi/hrv-test/simple/start")
    suspend fun simpleStartTest(@QueryMap params: Map<String, String>): EmotionApiResponse<JsonElement>

    //停止MoodWellnessSimpleSDK情绪测试。
    @GET("/openapi/hrv-test/simple/stop")
    suspend fun simpleStopTest(@QueryMap params: Map<String, String>): EmotionApiResponse<JsonElement>

    //查询当前 RendaToSimpleSDK 情绪测试状态。
    @GET("/openapi/hrv-test/simple/status")
    suspend fun simpleTestStatus(@QueryMap params: Map<String, String>): EmotionApiResponse<JsonElement>


    //上传PPG或ECG的RR间期（IBI）数据片段。
    @POST("/iot-api/openapi/rri")
    suspend fun uploadRri(@Body body: JsonObject): EmotionApiResponse<JsonElement>
}
