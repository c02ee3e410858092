// Stand-in for gdx-video's VideoPlayer, whose only release on Maven Central lacks update() and
// getTexture(): the members that SocialBettingGame calls.
package com.badlogic.gdx.video;

import com.badlogic.gdx.graphics.Texture;

public interface VideoPlayer {
	void update();

	Texture getTexture();
}
