package com.cyralix.blackmakerx.server;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * What a server request hands back to its caller on the render thread.
 */
public interface ServerApi {
	enum ResponseStatus {
		Complete, Canceled, Failed
	}

	interface ResponseCallback {
		void onComplete(ResponseStatus status, String response);
	}

	interface TextureCallback {
		void onRegionLoaded(TextureRegion region);

		void onLoadFailed(String message);

		void canceled();
	}
}
