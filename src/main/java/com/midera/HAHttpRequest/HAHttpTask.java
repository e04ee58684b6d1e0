/*
 * Runs one HTTP request with the Apache HttpClient API and reports its progress through an Android
 * Handler. A caller fills `request`, registers listeners and filters, and moves the task through
 * statuses with `notifyTaskStatusChanged`. `deal` builds the request with `createHttpRequest`,
 * executes it and fills `response` with the status, headers, charset and body. Header, length,
 * data and progress events are posted to `receiveDataHandler`, so callbacks run on the thread
 * whose Looper the handler bound to, and in the order they were posted. The read loop checks
 * `status` after each chunk, so setting it to canceled stops reading.
 */
package com.midera.HAHttpRequest;

import android.os.Handler;
import android.os.Message;
import android.os.RecoverySystem;
import android.text.TextUtils;

import com.midera.HAUtil.HAURLUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpTrace;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

public class HAHttpTask
{
    /**
     * Values for `request.method`; `createHttpRequest` has no case for HttpMethodGetCache (7), so
     * it falls to the default branch and is sent as a plain GET.
     */
    public static final int HttpMethodGet = 0;
    public static final int HttpMethodPost = 1;
    public static final int HttpMethodOptions = 2;
    public static final int HttpMethodHead = 3;
    public static final int HttpMethodDelete = 4;
    public static final int HttpMethodPut = 5;
    public static final int HttpMethodTrace = 6;
    public static final int HttpMethodGetCache = 7;

    /**
     * Task statuses are distinct powers of two from 1 to 32, but the code compares them by
     * equality only, never as combined bit flags.
     */
    public static final int HttpTaskStatusBuildParams = 1;
    public static final int HttpTaskStatusEnterQueue = 2;
    public static final int HttpTaskStatusStarted = 4;
    public static final int HttpTaskStatusSucceeded = 8;
    public static final int HttpTaskStatusFailed = 16;
    public static final int HttpTaskStatusCanceled = 32;

    /**
     * Message codes for the handler: 2 << 10 is 2048, and the next ones are 4096, 8192, 16384 and
     * 32768. None of them overlaps a status value (1 to 32), so one `switch` on `msg.what` can
     * handle both status changes and data events.
     */
    private static final int RECEIVE_HEADERS = 2 << 10;
    private static final int RECEIVE_CONTENTLENGTH = 2 << 11;
    public static final int RECEIVE_DATA = 2 << 12;
    public static final int SEND_PROGRESS = 2 << 13;
    public static final int RECEIVE_PROGRESS = 2 << 14;

    /**
     * 接受 HTTP 响应数据监听接口
     */
    public interface HAHttpTaskRequestListener
    {
        /**
         * Every callback is invoked from `receiveDataHandler`, so it runs on the handler's Looper
         * thread rather than on the thread that calls `deal`.
         */
        void onHttpTaskRequestEnterQueue(HAHttpTask task);
        void onHttpTaskRequestStarted(HAHttpTask task);
        void onHttpTaskRequestSucceeded(HAHttpTask task);
        void onHttpTaskRequestFailed(HAHttpTask task);
        void onHttpTaskRequestCanceled(HAHttpTask task);
        void onHttpTaskRequestReceiveResponseHeaders(HAHttpTask task, HashMap<String,String> headers);
        void onHttpTaskRequestReceiveContentLength(HAHttpTask task,long contentLength);
        void onHttpTaskRequestReceiveData(HAHttpTask task,byte[] data);
    }
    public interface HAHttpTaskProgressListener
    {
        /**
         * `onSendBytes` receives the running total written so far, from the counting stream.
         * `onReceiveBytes` receives only the byte count of the latest read, for example 16384 for
         * a full buffer, so a receiver must add these up itself.
         */
        void onSendBytes(HAHttpTask task,long sendBytesCount);
        void onReceiveBytes(HAHttpTask task,long receiveBytesCount);
    }
    /**
     * Http 请求监听接口
     */
    public interface HAHttpTaskFilter
    {

    }
    /**
     * 组装请求参数事件
     */
    public interface HAHttpTaskBuildParamsFilter extends HAHttpTaskFilter
    {
        /**
         * Unlike the other filters, this one is called synchronously on the thread that sets the
         * BuildParams status, before that call returns.
         */
        void onHAHttpTaskBuildParamsFilterExecute(HAHttpTask task);
    }
    /**
     * 网络请求进入队列事件
     */
    public interface HAHttpTaskEnterQueueFilter extends HAHttpTaskFilter
    {
        void onHAHttpTaskEnterQueueFilterExecute(HAHttpTask task);
    }
    /**
     * 网络请求开始执行事件
     */
    public interface HAHttpTaskStartedFilter extends HAHttpTaskFilter
    {
        void onHAHttpTaskStartedFilterExecute(HAHttpTask task);
    }
    /**
     * 网络请求成功事件
     */
    public interface HAHttpTaskSucceededFilter extends HAHttpTaskFilter
    {
        void onHAHttpTaskSucceededFilterExecute(HAHttpTask task);
    }
    /**
     * 网络请求失败事件
     */
    public interface HAHttpTaskFailedFilter extends HAHttpTaskFilter
    {
        void onHAHttpTaskFailedFilterExecute(HAHttpTask task);
    }
    /**
     * 网络请求取消事件
     */
    public interface HAHttpTaskCanceledFilter extends HAHttpTaskFilter
    {
        void onHAHttpTaskCanceledFilterExecute(HAHttpTask task);
    }
    /**
     * 网络请求完成事件
     */
    public interface HAHttpTaskCompletedFilter extends HAHttpTaskFilter
    {
        /**
         * Fires after the succeeded, failed or canceled filter method of the same filter object,
         * so it runs once for each finished task, whatever the outcome.
         */
        void onHAHttpTaskCompletedFilterExecute(HAHttpTask task);
    }

    /**
     * Putting an instance of this class as a value in `request.params` turns a POST or PUT body
     * into multipart form data. `getCacheUrl` leaves such values out.
     */
    public static class HAFormPostFile {
        public String contentType;
        public String fileName;
        public String filePath;
    }

    /**
     * HAHttpTaskRequest 请求对象
     */
    public class HAHttpTaskRequest
    {
        public int method;
        public String url;
        /**
         * Values may be any object; non-String values are sent as their `toString()`, and null
         * values are skipped in request bodies and cache URLs.
         */
        public HashMap<String,Object> params = new HashMap<String,Object>();
        /**
         * Merged after `params` when the request is built, so a key present in both takes this
         * map's value. `getCacheUrl` does not read this map, so these values never change the
         * cache key.
         */
        public HashMap<String,Object> signParams = new HashMap<String, Object>();
        public HashMap<String,String> headers = new HashMap<String,String>();
        public HashMap<String,String> cookies = new HashMap<String,String>();
        public HashMap<String,String> credentials = new HashMap<String, String>();
        /**
         * Turned into a `Range` header by `createHttpRequest` when either value is above zero; see
         * that method for how the two combine.
         */
        public long offset;
        public long length;
    }
    public class HAHttpTaskResponse
    {
        /**
         * Filled by `deal`: `error` is set only when no request could be built, and `data` stays
         * null when a request listener receives the body as a stream.
         */
        public Throwable error;
        public Object response;
        public byte[] data;
        public int statusCode;
        public String statusMessage;
        public HashMap<String,String> headers = new HashMap<String,String>();
        public HashMap<String,String> cookies = new HashMap<String, String>();
        public long contentLength;
        public boolean isCompressed;
        public String charset;
    }

    /**
     * When above zero, these values take precedence over the `timeout` and `retryCount` arguments
     * passed to `deal`.
     */
    public int timeout;
    public int retryCount;
    public boolean cacheRequest;
    /**
     * Holds the last status given to `notifyTaskStatusChanged`; the read loop in `deal` compares
     * it with HttpTaskStatusCanceled to stop early.
     */
    public int status;
    public Object canceler;
    public Object userInfo;
    public Object result;
    public HAHttpTaskRequest request = new HAHttpTaskRequest();
    public HAHttpTaskResponse response = new HAHttpTaskResponse();
    public String flag;
    public int index;
    public HAHttpTaskRequestListener requestListner;
    public HAHttpTaskProgressListener progressListner;

    /**
     * Shared by all tasks; each constructor increments it, so the first task gets index 1, the
     * next 2, and so on.
     */
    private static int sTaskIndex = 0;
    public HttpRequestBase httpRequest;
    public HAHttpTask()
    {
        index = ++HAHttpTask.sTaskIndex;
    }

    /**
     * Two tasks count as equal when their indexes match. Because this method takes an HAHttpTask
     * rather than an Object, it is an overload and not an override of `Object.equals`.
     */
    public boolean equals(HAHttpTask task)
    {
        return index == task.index;
    }

    /**
     * Filters are dispatched in the order they were added; one object may implement several filter
     * interfaces and then receives each matching event.
     */
    private ArrayList<HAHttpTaskFilter> filters = new ArrayList<HAHttpTaskFilter>();
    public void addFilter(HAHttpTaskFilter filter)
    {
        this.filters.add(filter);
    }

    public void removeAllFilter()
    {
        this.filters.clear();
    }

    /**
     * Builds a key URL from `request.url` plus `params` as a query string, leaving out null values
     * and file values. Keys and values go through HAURLUtil.urlEncode. For example, params {a="1",
     * b=2} give `url?a=1&b=2`, though the pair order follows HashMap iteration. If nothing
     * qualifies, the URL is returned unchanged.
     */
    public String getCacheUrl(){
        String url = request.url;
        StringBuilder keyBuilder = new StringBuilder();
        boolean isFirst = true;
        for (Map.Entry<String, Object> entry : request.params.entrySet()) {
            if (null != entry.getValue() && !(entry.getValue() instanceof HAFormPostFile)) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    // The empty-key skip applies only to entries after the first appended one; the
                    // first qualifying entry is written even with an empty key.
                    if (TextUtils.isEmpty(entry.getKey())) {
                        continue;
                    }
                    keyBuilder.append("&");
                }
                String key = entry.getKey();

                String value;
                if(entry.getValue() instanceof String){
                    value = (String)entry.getValue();
                }else{
                    value = entry.getValue().toString();
                }
                // Covers a `toString()` that returns null, so the pair is written as `key=`.
                if(value  == null){
                    value = "";
                }
                keyBuilder.append(HAURLUtil.urlEncode(key)).append("=").append(HAURLUtil.urlEncode(value));
            }
        }
        if (keyBuilder.length() > 0) {
            url += "?" + keyBuilder.toString();
        }
        return url;
    }

    /**
     * Wraps a request entity so that every byte written to the connection is counted and the
     * running total goes to the listener. `buildPostBody` uses it for multipart bodies to drive
     * SEND_PROGRESS.
     */
    private  static class ProgressOutHttpEntity extends HttpEntityWrapper {
        private final RecoverySystem.ProgressListener listener;

        public ProgressOutHttpEntity(final HttpEntity httpEntity,
                                     final RecoverySystem.ProgressListener listener) {
            super(httpEntity);
            this.listener = listener;
        }

        public static class CountingOutputStream extends FilterOutputStream {
            private final RecoverySystem.ProgressListener listener;
            /**
             * Running total since this stream was created; each `write` adds its length and
             * reports the new total, never the delta.
             */
            private int transferred;

            CountingOutputStream(final OutputStream out,
                                 final RecoverySystem.ProgressListener listener) {
                super(out);
                this.listener = listener;
                this.transferred = 0;
            }

            public void write(final byte[] b, final int off, final int len) throws IOException {
                out.write(b, off, len);
                this.transferred += len;
                this.listener.onProgress(this.transferred);
            }

            public void write(final int b) throws IOException {
                out.write(b);
                this.transferred++;
                this.listener.onProgress(this.transferred);
            }
        }

        @Override
        public void writeTo(final OutputStream out) throws IOException {
            // Reuses a stream that is already counting, so nested wrappers do not count the same
            // bytes twice.
            this.wrappedEntity.writeTo(out instanceof CountingOutputStream ? out
                    : new CountingOutputStream(out, this.listener));
        }
    }

    /**
     * Executes the request on the calling thread and blocks until the body is read, the task is
     * canceled or an exception escapes. The arguments are fallbacks when the task's own `timeout`
     * and `retryCount` are not positive. Protocol and I/O errors are thrown to the caller and are
     * not stored in `response.error`. Events along the way are posted in this order: headers,
     * content length, then data and receive progress per chunk.
     */
    public void deal(ThreadSafeClientConnManager httpClientManager,int timeout,int retryCount) throws ClientProtocolException, IOException
    {
        httpRequest = createHttpRequest();
        if(httpRequest == null)
        {
            response.error = new Exception("can not create http request");
            return;
        }

        HttpParams httpParams = new BasicHttpParams();
        // A new client is made for each call, but it shares the given connection manager, so
        // connections are pooled across tasks.
        DefaultHttpClient httpClient = new DefaultHttpClient(httpClientManager, httpParams);

        if(this.timeout > 0)
        {
            timeout = this.timeout;
        }
        // The same millisecond value is used both for connecting and for waiting on socket reads.
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeout);

        int retryTime = 0;
        if(this.retryCount > 0)
        {
            retryTime = this.retryCount;
        }
        else
        {
            retryTime = retryCount;
        }
        // The `true` argument allows a retry even after the request was fully sent, so a POST may
        // reach the server more than once.
        httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(retryTime, true));

        HttpResponse httpResponse = httpClient.execute(httpRequest);
        HttpEntity httpEntity = httpResponse.getEntity();

        response.statusCode = httpResponse.getStatusLine().getStatusCode();
        response.statusMessage = httpResponse.getStatusLine().getReasonPhrase();

        Header[] responHeaders = httpResponse.getAllHeaders();
        for (Header header : responHeaders) {
            // If a header name repeats, for example several Set-Cookie lines, only the last value
            // survives in the map.
            response.headers.put(header.getName(), header.getValue());
        }
        // The map itself, not a copy, is posted, so the listener sees the same object that
        // `response.headers` refers to.
        notifyReceiveHeaders(response.headers);

        // HEAD, 204 and 304 answers carry no entity: only the status and headers are reported.
        if(httpEntity == null)
        {
            // With no entity, `contentLength` stays 0 and `data` stays null.
            return;
        }

        // HttpClient reports a negative length when the size is unknown, such as for chunked
        // responses, and that value is passed on as it is.
        long totalSize = httpEntity.getContentLength();
        response.contentLength = totalSize;
        notifyReceiveContentLength(totalSize);

        // Only the presence of the header is recorded; the body is not decompressed here.
        response.isCompressed = httpResponse.getFirstHeader("Content-Encoding") != null ;
        if (httpEntity.getContentType() != null) {
            HeaderElement[] codecs = httpEntity.getContentType().getElements();
            if (codecs.length > 0) {
                // For example, `text/html; charset=GBK` sets `response.charset` to "GBK"; with no
                // charset parameter it keeps its previous value.
                NameValuePair param = codecs[0].getParameterByName("charset");
                if (param != null){
                    response.charset = param.getValue();
                }
            }
        }

        InputStream is = httpEntity.getContent();
        if (is != null)
        {
            //如果有注册监听器 则以流的形式返回不缓存所有数据。
            OutputStream outputStream = null;
            // Without a request listener, the body is buffered in memory for `response.data`. With
            // one, the chunks are only streamed to the listener.
            if(requestListner == null)
                outputStream = new ByteArrayOutputStream();

            // Reads in blocks of up to 16 KiB; `l` may be smaller than the buffer at any time, not
            // only at the end.
            byte[] tmp = new byte[16*1024];
            while (true) {
                int l = is.read(tmp);
                if (l == -1) {
                    break;
                }
                notifyReceiveBytes(l);
                // The buffer is reused by the next read, so `notifyReceiveData` copies the first
                // `l` bytes before posting them.
                notifyReceiveData(tmp, l);
                if(outputStream != null)
                {
                    outputStream.write(tmp, 0, l);
                    outputStream.flush();
                }
                // Checked after each chunk has been delivered and buffered, so the chunk read just
                // before cancellation has still reached the listener. On cancel, `response.data`
                // is not set.
                if (httpRequest.isAborted() || status == HttpTaskStatusCanceled) {
                    // 请求被中止或取消时丢弃已接收的数据
                    is.close();
                    if(outputStream != null) {
                        outputStream.close();
                    }
                    return;
                }
            }

            if(outputStream != null) {
                // Reached only at end of stream, so a partial body is never stored here.
                response.data = ((ByteArrayOutputStream) outputStream).toByteArray();
                outputStream.close();
            }
        }
    }

    public HttpRequestBase getHttpRequest()
    {
        return httpRequest;
    }

    /**
     * Records the new status and fires its events. BuildParams filters run at once on the caller's
     * thread; every other status is posted to the handler, and the listener and filters react
     * there later.
     */
    public void notifyTaskStatusChanged(int status)
    {
        // Setting the same status twice is ignored, so each status fires its events once per
        // change.
        if(this.status == status)
            return;

        this.status = status;
        if(this.status == HttpTaskStatusBuildParams)
        {
            for (HAHttpTaskFilter filter : filters) {
                if(filter instanceof HAHttpTaskBuildParamsFilter)
                {
                    ((HAHttpTaskBuildParamsFilter)filter).onHAHttpTaskBuildParamsFilterExecute(this);

                }
            }
        }
        else
        {
            Message msg = Message.obtain();
            msg.what = status;
            // Being posted after any data messages sent earlier from the same thread, a status
            // such as Succeeded reaches listeners only after those earlier chunks.
            this.receiveDataHandler.sendMessage(msg);
        }
    }

    /**
     * Created with the no-argument constructor, this Handler binds to the Looper of the thread
     * that constructs the task, so construction must happen on a thread that has one, such as the
     * main thread.
     */
    private Handler receiveDataHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch(msg.what)
            {
                case HttpTaskStatusEnterQueue:
                {
                    if(requestListner != null)
                    {
                        requestListner.onHttpTaskRequestEnterQueue(HAHttpTask.this);
                    }
                    // For each status, the request listener is called first, then the matching
                    // filters in the order they were added.
                    for (HAHttpTaskFilter filter : filters) {
                        if(filter instanceof HAHttpTaskEnterQueueFilter)
                        {
                            ((HAHttpTaskEnterQueueFilter)filter).onHAHttpTaskEnterQueueFilterExecute(HAHttpTask.this);
                        }
                    }
                    break;
                }
                case HttpTaskStatusStarted:
                {
                    if(requestListner != null)
                    {
                        requestListner.onHttpTaskRequestStarted(HAHttpTask.this);
                    }
                    for (HAHttpTaskFilter filter : filters) {
                        if(filter instanceof HAHttpTaskStartedFilter)
                        {
                            ((HAHttpTaskStartedFilter)filter).onHAHttpTaskStartedFilterExecute(HAHttpTask.this);
                        }
                    }
                    break;
                }
                case HttpTaskStatusSucceeded:
                {
                    if(requestListner != null)
                    {
                        requestListner.onHttpTaskRequestSucceeded(HAHttpTask.this);
                    }
                    for (HAHttpTaskFilter filter : filters) {
                        if(filter instanceof HAHttpTaskSucceededFilter)
                        {
                            ((HAHttpTaskSucceededFilter)filter).onHAHttpTaskSucceededFilterExecute(HAHttpTask.this);
                        }
                        // Checked inside the same loop, so a filter implementing both interfaces
                        // gets its succeeded call and then its completed call before the next
                        // filter runs.
                        if(filter instanceof HAHttpTaskCompletedFilter)
                        {
                            ((HAHttpTaskCompletedFilter)filter).onHAHttpTaskCompletedFilterExecute(HAHttpTask.this);
                        }
                    }
                    break;
                }
                case HttpTaskStatusFailed:
                {
                    if(requestListner != null)
                    {
                        requestListner.onHttpTaskRequestFailed(HAHttpTask.this);
                    }
                    for (HAHttpTaskFilter filter : filters) {
                        if(filter instanceof HAHttpTaskFailedFilter)
                        {
                            ((HAHttpTaskFailedFilter)filter).onHAHttpTaskFailedFilterExecute(HAHttpTask.this);
                        }
                        if(filter instanceof HAHttpTaskCompletedFilter)
                        {
                            ((HAHttpTaskCompletedFilter)filter).onHAHttpTaskCompletedFilterExecute(HAHttpTask.this);
                        }
                    }
                    break;
                }
                case HttpTaskStatusCanceled:
                {
                    if(requestListner != null)
                    {
                        requestListner.onHttpTaskRequestCanceled(HAHttpTask.this);
                    }
                    for (HAHttpTaskFilter filter : filters) {
                        if(filter instanceof HAHttpTaskCanceledFilter)
                        {
                            ((HAHttpTaskCanceledFilter)filter).onHAHttpTaskCanceledFilterExecute(HAHttpTask.this);
                        }
                        if(filter instanceof HAHttpTaskCompletedFilter)
                        {
                            ((HAHttpTaskCompletedFilter)filter).onHAHttpTaskCompletedFilterExecute(HAHttpTask.this);
                        }
                    }
                    break;
                }
                case SEND_PROGRESS:
                {
                    if(progressListner != null)
                    {
                        // `msg.obj` holds a boxed Long, because the notify methods assign a long
                        // to it.
                        progressListner.onSendBytes(HAHttpTask.this,(Long)msg.obj);
                    }
                    break;
                }
                case RECEIVE_PROGRESS:
                {
                    if(progressListner != null)
                    {
                        progressListner.onReceiveBytes(HAHttpTask.this,(Long)msg.obj);
                    }
                    break;
                }
                case RECEIVE_HEADERS:
                {
                    if(requestListner != null)
                    {
                        // This is the same map object as `response.headers`, as posted by
                        // `notifyReceiveHeaders`.
                        requestListner.onHttpTaskRequestReceiveResponseHeaders(HAHttpTask.this,(HashMap<String,String>)msg.obj);
                    }
                    break;
                }
                case RECEIVE_CONTENTLENGTH:
                {
                    if(requestListner != null)
                    {
                        requestListner.onHttpTaskRequestReceiveContentLength(HAHttpTask.this,(Long)msg.obj);
                    }
                    break;
                }
                case RECEIVE_DATA:
                {
                    if(requestListner != null)
                    {
                        requestListner.onHttpTaskRequestReceiveData(HAHttpTask.this,(byte[])msg.obj);
                    }
                    break;
                }
            }
        }
    };

    private void notifyReceiveHeaders(HashMap<String, String> responHeaders) {
        if(requestListner != null)
        {
            Message msg = Message.obtain();
            msg.what = RECEIVE_HEADERS;
            msg.obj = responHeaders;
            this.receiveDataHandler.sendMessage(msg);
        }
    }

    private void notifyReceiveContentLength(long totalSize) {
        if(requestListner != null)
        {
            Message msg = Message.obtain();
            msg.what = RECEIVE_CONTENTLENGTH;
            msg.obj = totalSize;
            this.receiveDataHandler.sendMessage(msg);
        }
    }

    /**
     * A fresh array of exactly `dataSize` bytes is made so that the listener gets only the valid
     * bytes, and a copy that later reads into the shared buffer cannot overwrite.
     */
    private void notifyReceiveData(byte[] data,int dataSize) {
        if(requestListner != null)
        {
            byte[] receiveData = new byte[dataSize];
            System.arraycopy(data,0,receiveData,0,dataSize);
            Message msg = Message.obtain();
            msg.what = RECEIVE_DATA;
            msg.obj = receiveData;
            this.receiveDataHandler.sendMessage(msg);
        }
    }

    /**
     * Called from the counting stream on the thread writing the body, inside `httpClient.execute`;
     * the handler carries the total to the listener's thread.
     */
    private void notifySendBytes(long progress) {
        if(progressListner != null)
        {
            Message msg = Message.obtain();
            msg.what = SEND_PROGRESS;
            msg.obj = progress;
            this.receiveDataHandler.sendMessage(msg);
        }
    }

    private void notifyReceiveBytes(long progress) {
        if(progressListner != null)
        {
            Message msg = Message.obtain();
            msg.what = RECEIVE_PROGRESS;
            msg.obj = progress;
            this.receiveDataHandler.sendMessage(msg);
        }
    }

    /**
     * Builds the HttpClient request from `request` and stores it in `httpRequest` as well as
     * returning it. The method picks where parameters go: a form body for POST and PUT, a query
     * string for the rest. It then sets the headers and an optional Range.
     */
    private HttpRequestBase createHttpRequest()
    {
        HashMap<String,Object> requestParams = new HashMap<String,Object>();
        requestParams.putAll(request.params);
        // Put after `params`, so on a key clash, e.g. "sign" in both maps, the `signParams` value
        // is the one sent.
        requestParams.putAll(request.signParams);
        switch(request.method)
        {
            case HAHttpTask.HttpMethodPost :
            {
                HttpPost httpPost = new HttpPost(request.url);
                this.httpRequest = httpPost;
                // The body is built before the custom headers are applied, so an entry in
                // `request.headers` can replace the Content-Type set there.
                buildPostBody(httpPost, requestParams);
                break;
            }
            case HAHttpTask.HttpMethodGet :
            {
                String url = request.url;
                if(requestParams.size() > 0)
                {
                    // The query string is built by HAURLUtil.composeUrl from the merged map and
                    // appended after a "?".
                    url = url + "?" + HAURLUtil.composeUrl(requestParams);
                }
                this.httpRequest = new HttpGet(url);
                break;
            }
            case HAHttpTask.HttpMethodPut :
            {
                HttpPut httpPut = new HttpPut(request.url);
                this.httpRequest = httpPut;

                buildPostBody(httpPut, requestParams);
                break;
            }
            case HAHttpTask.HttpMethodDelete :
            {
                String url = request.url;
                if(requestParams.size() > 0)
                {
                    url = url + "?" + HAURLUtil.composeUrl(requestParams);
                }
                this.httpRequest = new HttpDelete(url);
                break;
            }
            case HAHttpTask.HttpMethodHead :
            {
                String url = request.url;
                if(requestParams.size() > 0)
                {
                    url = url + "?" + HAURLUtil.composeUrl(requestParams);
                }
                this.httpRequest = new HttpHead(url);
                break;
            }
            case HAHttpTask.HttpMethodOptions :
            {
                String url = request.url;
                if(requestParams.size() > 0)
                {
                    url = url + "?" + HAURLUtil.composeUrl(requestParams);
                }
                this.httpRequest = new HttpOptions(url);
                break;
            }
            case HAHttpTask.HttpMethodTrace :
            {
                String url = request.url;
                if(requestParams.size() > 0)
                {
                    url = url + "?" + HAURLUtil.composeUrl(requestParams);
                }
                this.httpRequest = new HttpTrace(url);
                break;
            }
            // Handles HttpMethodGetCache and any unknown method code as a GET with query
            // parameters.
            default :
            {
                String url = request.url;
                if(requestParams.size() > 0)
                {
                    url = url + "?" + HAURLUtil.composeUrl(requestParams);
                }
                this.httpRequest = new HttpGet(url);
                break;
            }
        }

        if(httpRequest != null)
        {
            // Set before the custom headers, so a caller's own `Connection` entry in
            // `request.headers` replaces it, since `setHeader` overwrites.
            httpRequest.setHeader("Connection", "close");

            for (Map.Entry<String, String> entry : request.headers.entrySet()) {
                this.httpRequest.setHeader(entry.getKey(), entry.getValue());
            }

            // `length` is written as the range end, so it acts as an inclusive byte position, not
            // a count. offset 100 with length 0 gives `bytes=100-`, offset 100 with length 200
            // gives `bytes=100-200`, and offset 0 with length 500 gives `bytes=-500`, which HTTP
            // reads as the last 500 bytes.
            if (request.offset > 0 || request.length > 0) {
                String startSize = "";
                String endSize = "";
                if (request.offset > 0) {
                    startSize = "" + request.offset;
                }

                if (request.length > 0) {
                    endSize = "" + request.length;
                }

                this.httpRequest.setHeader("Range", "bytes=" + startSize + "-" + endSize);
            }
        }

        return this.httpRequest;
    }

    /**
     * Chooses the body encoding: one file value anywhere in `params` makes the whole body
     * multipart, otherwise it is URL-encoded UTF-8 form data. Only the multipart body is wrapped
     * for send progress.
     */
    private void buildPostBody(HttpEntityEnclosingRequestBase requestBase, HashMap<String,Object> params){
        boolean isFormPost = false;
        for (Map.Entry<String,Object> entry : params.entrySet())
        {
            Object value = entry.getValue();
            if(value instanceof HAFormPostFile)
            {
                isFormPost = true;
                break;
            }
        }
        if(isFormPost)
        {
            // File values become file parts with the given content type, other non-null values
            // become string parts, and null values are left out.
            MultipartEntity multientity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            for (Map.Entry<String,Object> entry : params.entrySet())
            {
                Object value = entry.getValue();
                if(value != null){
                    if(value instanceof HAFormPostFile)
                    {
                        HAFormPostFile postFile = (HAFormPostFile)value;
                        multientity.addPart(entry.getKey()
                                , new FileBody(new File(postFile.filePath)
                                        , postFile.contentType));
                    }
                    else
                    {
                        try
                        {
                            if(value instanceof String){
                                multientity.addPart(entry.getKey()
                                        , new StringBody((String)value));
                            }else{
                                multientity.addPart(entry.getKey()
                                        , new StringBody(value.toString()));
                            }
                        } catch (UnsupportedEncodingException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Only this branch reports SEND_PROGRESS; a URL-encoded form body is sent without
            // progress events.
            HttpEntity httpEntity = new ProgressOutHttpEntity(multientity,
                    new RecoverySystem.ProgressListener() {
                        @Override
                        public void onProgress(int progress) {
                            notifySendBytes(progress);
                        }
                    });
            requestBase.setEntity(httpEntity);
        }
        else
        {
            // Null values are dropped, and others are sent as their `toString()`.
            List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object value = entry.getValue();
                if(value != null)
                {
                    NameValuePair pair;
                    if(value instanceof String) {
                        pair = new BasicNameValuePair(entry.getKey(), (String) value);
                        paramsList.add(pair);
                    }else{
                        pair = new BasicNameValuePair(entry.getKey(), value.toString());
                        paramsList.add(pair);
                    }

                }
            }
            UrlEncodedFormEntity urlEncodedFormEntity;
            try
            {
                urlEncodedFormEntity = new UrlEncodedFormEntity(paramsList, "UTF-8");
                requestBase.setEntity(urlEncodedFormEntity);
                // Sets the charset explicitly to match the UTF-8 encoding used for the entity
                // above.
                requestBase.setHeader("Content-Type",
                        "application/x-www-form-urlencoded; charset=utf-8");
            } catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }
    }
}
