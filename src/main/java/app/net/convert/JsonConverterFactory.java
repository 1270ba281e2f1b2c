/*
 * Retrofit converter factory that uses fastjson for every request and response body, whatever the
 * declared type. Request values become a JSON string sent as application/json in UTF-8. Response
 * bodies are read fully as UTF-8 text and then parsed into the type Retrofit asks for. Both
 * factory methods always return a converter, so this factory handles every body type when Retrofit
 * consults it before other factories.
 */
package app.net.convert;

import com.alibaba.fastjson.JSON;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

public class JsonConverterFactory extends Converter.Factory {
    public static Converter.Factory create() {
        return new JsonConverterFactory();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The target type is ignored, so any value goes through JSON.toJSONString.
        return new JsonRequestBodyConverter<>();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new JsonResponseBodyConverter<>(type);
    }

    public class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
        public final MediaType mediaType;

        public JsonRequestBodyConverter() {
            this.mediaType = MediaType.parse("application/json; charset=UTF-8");
        }

        @Override
        public RequestBody convert(T value) {
            return RequestBody.create(this.mediaType, JSON.toJSONString(value));
        }
    }

    public class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        public final Type type;

        public JsonResponseBodyConverter(Type type) {
            this.type = type;
        }

        @Override
        public T convert(ResponseBody body) throws IOException {
            // The whole body is read into memory, and the source is closed before parsing, so the
            // body is released even when parsing then fails.
            BufferedSource bufferedSource = Okio.buffer(body.source());
            String json = bufferedSource.readUtf8();
            bufferedSource.close();

            return JSON.parseObject(json, type);
        }
    }
}
