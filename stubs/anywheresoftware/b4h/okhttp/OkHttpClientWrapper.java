// Stand-in for the B4A OkHttp library's OkHttpClientWrapper: hands the requests on to OkHttp and raises the replies as events.
package anywheresoftware.b4h.okhttp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import anywheresoftware.b4a.BA;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpClientWrapper {
	private OkHttpClient client;
	private String eventName;

	public void Initialize(String eventName) {
		this.eventName = eventName.toLowerCase(BA.cul);
		client = new OkHttpClient();
	}
	/** Sends the request in the background; raises <event>_responsesuccess or <event>_responseerror on the main thread. */
	public boolean Execute(final BA ba, OkHttpRequest request, final int taskId) {
		client.newBuilder().callTimeout(request.timeout, TimeUnit.MILLISECONDS).build().newCall(request.builder.build()).enqueue(new Callback() {
			public void onFailure(Call call, IOException e) {
				ba.raiseEventFromDifferentThread(OkHttpClientWrapper.this, null, taskId, eventName + "_responseerror", false,
						new Object[] {new OkHttpResponse(null), String.valueOf(e.getMessage()), -1, taskId});
			}
			public void onResponse(Call call, Response response) throws IOException {
				if (response.isSuccessful())
					ba.raiseEventFromDifferentThread(OkHttpClientWrapper.this, null, taskId, eventName + "_responsesuccess", false,
							new Object[] {new OkHttpResponse(response), taskId});
				else
					ba.raiseEventFromDifferentThread(OkHttpClientWrapper.this, null, taskId, eventName + "_responseerror", false,
							new Object[] {new OkHttpResponse(response), response.body().string(), response.code(), taskId});
			}
		});
		return true;
	}

	public static class OkHttpRequest {
		private Request.Builder builder;
		private int timeout = 30000;

		public void InitializeGet(String url) {
			builder = new Request.Builder().url(url);
		}
		public void setTimeout(int timeout) {
			this.timeout = timeout;
		}
	}

	public static class OkHttpResponse {
		private final Response response;

		OkHttpResponse(Response response) {
			this.response = response;
		}
		/** Copies the body into the stream in the background, then raises <event>_streamfinish(success, taskId). */
		public void GetAsynchronously(final BA ba, String eventName, final OutputStream output, final boolean closeOutput, final int taskId) {
			final String event = eventName.toLowerCase(BA.cul) + "_streamfinish";
			new Thread(() -> {
				boolean success = true;
				try (Response r = response; InputStream in = r.body().byteStream()) {
					in.transferTo(output);
					if (closeOutput)
						output.close();
				} catch (IOException e) {
					success = false;
				}
				ba.raiseEventFromDifferentThread(this, null, taskId, event, false, new Object[] {success, taskId});
			}).start();
		}
	}
}
