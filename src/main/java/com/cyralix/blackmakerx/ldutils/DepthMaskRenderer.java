/*
 * Clips sprite drawing to rectangles through the depth buffer. After init, callers run beginMask
 * with their open batch, add maskRect shapes, call beginContent, draw, then endMask. beginMask
 * ends the batch and beginContent begins it again, and all of this state is static and shared by
 * every caller.
 */
package com.cyralix.blackmakerx.ldutils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;

public class DepthMaskRenderer
{
	private static SpriteBatch batch;
	private static ShapeRenderer shapes;
	private static Texture texture;
	private static OrthographicCamera camera;
	
	public static void init(OrthographicCamera camera, Texture dummy)
	{
		shapes = new ShapeRenderer();
		DepthMaskRenderer.camera = camera;
		texture = dummy;
	}
	
	public static void beginContent()
	{
		shapes.end();
		Gdx.gl.glColorMask(true, true, true, true);
		Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
		// GL_EQUAL passes only fragments whose depth matches the stored value, so content at the
		// mask shapes' depth shows only inside the masked areas.
		Gdx.gl.glDepthFunc(GL20.GL_EQUAL);
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
	}
	
	public static void beginMask(SpriteBatch batch)
	{
		batch.end();
		DepthMaskRenderer.batch = batch;
		Gdx.gl.glClearDepthf(1.0f);
		// Clearing to 1.0 with GL_LESS lets every mask shape write its depth.
		Gdx.gl.glClear(GL20.GL_DEPTH_BUFFER_BIT);
		Gdx.gl.glDepthFunc(GL20.GL_LESS);
		Gdx.gl.glEnable(GL20.GL_DEPTH_TEST);
		Gdx.gl.glDepthMask(true);
		// Only the depth buffer is written while the mask shapes are drawn
		Gdx.gl.glColorMask(false, false, false, false);
		shapes.setProjectionMatrix(batch.getProjectionMatrix());
		shapes.begin(ShapeType.Filled);
	}
	
	public static void maskRect(float x, float y, float width, float height)
	{
		shapes.rect(x, y, width, height);
	}
	
	public static void endMask()
	{
		batch.draw(texture, 0, 0, 0, 0);
		Gdx.gl.glDisable(GL20.GL_DEPTH_TEST);
	}
}
