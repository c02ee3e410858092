/*
 * Draws and runs a tournament leaderboard page. show resets the stage and scroller and starts a
 * board fetch. drawBoard runs every frame and fetches again whenever refreshTimer is due.
 * applyBoard turns each successful response into ScoreRow entries, which drawBoard draws in a
 * masked scrolling list. Tourneys of type 4 or 5 show a settings or info dialog, plus bet and ads
 * buttons driven by the tourney's two progress counters; submitAction and claimReward send those
 * actions and ask the session to refresh. Touch and wheel handlers feed vertical movement into one
 * shared FlingScroller, and drawHeader paints the current user's score, place and avatar.
 */
package com.cyralix.blackmakerx.gui.pages;

import com.cyralix.blackmakerx.CooldownTimer;
import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.gui.boards.ScoreRow;
import com.cyralix.blackmakerx.ldutils.DepthMaskRenderer;
import com.cyralix.blackmakerx.ldutils.ui.AlignedRegion;
import com.cyralix.blackmakerx.ldutils.ui.FlingScroller;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.cyralix.blackmakerx.server.ServerApi.ResponseStatus;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.TimeUtils;

public class TourneyPage2 {

	private AlignedRegion banner;

	private TextureRegion rewardBg;
	private TextureRegion pointIcon;
	private TextureRegion sparkIcon;

	private SpriteButton adsButton;
	private SpriteButton betButton;
	private SpriteButton topButton;

	private Array<ScoreRow> players;
	private FlingScroller scroll;

	private float listTopY;
	private float listBottomY;
	private float listHeight;
	private float baseY;

	/**
	 * userPlace and userScore come from the user_place and user_score of the last accepted board
	 * response and are drawn by drawHeader; they stay 0 until such a response arrives.
	 */
	private int userPlace;
	private int userScore;
	/**
	 * Number of leading response entries that take podium ranks above the list. applyBoard resets
	 * it on each call: 3 for most tourneys and 0 for types 4 and 5.
	 */
	public int playerOffset;
	public SocialBettingGame game;

	/**
	 * Paces board polling: fetchBoard resets it, its callback schedules the next fetch, and
	 * drawBoard checks isDue each frame.
	 */
	private CooldownTimer refreshTimer;
	private TextureRegion giftIcon;

	public TourneyPage2 (SocialBettingGame game) {
		this.game = game;
		// Bottom edge of the banner. The banner is panelOffset + 674 tall, so baseY + panelOffset
		// + 674 puts its top exactly at virtualHeight.
		baseY = SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 674.0f;
		listTopY = baseY - 35;
		// The scrolling list occupies the band from listBottomY up to listTopY; the drag and wheel
		// handlers use the same bounds.
		listBottomY = 470.0f;
		listHeight = listTopY - listBottomY;

		giftIcon = SocialBettingGame.findRegion("icon_gift");
		rewardBg = SocialBettingGame.findRegion("but25");

		pointIcon = SocialBettingGame.findRegion("icon_point");
		sparkIcon = SocialBettingGame.findRegion("spark_bold");

		banner = new AlignedRegion(SocialBettingGame.findRegion("banner_tourney1"), 0,
			baseY, SocialBettingGame.virtualWidth, SocialBettingGame.panelOffset + 674.0f);
		banner.setAlignment(0);

		topButton = new SpriteButton(SocialBettingGame.findRegion("but21"), SocialBettingGame.centerX + 249, 246, 202, 100f, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.dialogManager.showDialog(32);
			}
		});
		topButton.addText("", 36, Color.WHITE).setFontIndex(1);

		// BET BUTTON
		betButton = new SpriteButton(SocialBettingGame.findRegion("but3_dis"), SocialBettingGame.centerX - 457, SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 660.0f, 442, 100f, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Only a full bet counter (5) submits. submitAction zeroes the counter at once, so
				// a second tap while the request is pending does nothing.
				if(game.session.getTourney().getProgress()[0] == 5) {submitAction("bet");}
			}
		});
		betButton.addText("", 36, SocialBettingGame.colorSlate).setFontIndex(1);
		// The layer 1 elements form the "ready" look; drawBoard picks layer 1 only when the
		// counter is full.
		betButton.addElement(SocialBettingGame.findRegion("but17"), 1);
		betButton.addText("", 36, Color.BLACK, 1).setFontIndex(1);

		// ADS BUTTON
		adsButton = new SpriteButton(SocialBettingGame.findRegion("but11"), SocialBettingGame.centerX + 16, SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 660.0f, 442, 100f, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// With the ads counter full (4) the claim is submitted; at any other count the tap
				// opens share 2 instead.
				if(game.session.getTourney().getProgress()[1] == 4) {submitAction("ads");}
				else {game.session.openShare(2);}
			}
		});

		players = new Array<>();
		scroll = new FlingScroller();
		refreshTimer = new CooldownTimer();
	}

	// PAGE ACTION

	private void fetchBoard() {
		// The timer is reset before the request is sent. The callback then sets its start time 10
		// seconds ahead whatever the status, so polling resumes after failures too.
		refreshTimer.reset();
		game.billing.requestTourneyBoard(game.session.getTourney().getId(), (status, readJSON) -> {
			if(status == ResponseStatus.Complete) {
				// PROCESS THE PLAYERS
				applyBoard(game.billing.jsonReader.parse(readJSON));
			}
			refreshTimer.setStartTime(TimeUtils.millis() + 10000L);
		});
	}

	public void show () {
		game.navigationPanel.showBackButton();

		// The stage is cleared on every show, so only this page's buttons receive input.
		SocialBettingGame.stage.clear();
		SocialBettingGame.stage.addActor(topButton);

		// The bet and ads buttons are added to the stage only for types 4 and 5, matching the
		// branch in drawBoard that draws them.
		if(game.session.getTourney().getType() == 4) {
			SocialBettingGame.stage.addActor(adsButton);
			SocialBettingGame.stage.addActor(betButton);
			
			game.initSettingsDialog();
			game.settingsDialog.show();
		}
		else if(game.session.getTourney().getType() == 5) {
			SocialBettingGame.stage.addActor(adsButton);
			SocialBettingGame.stage.addActor(betButton);
			
			game.initInfoDialog();
			game.infoDialog.show();
		}

		game.navigationPanel.addMenuButton();

		// LIST SCROLLING
		scroll.offset = 0.0f;
		// The scroll range stays 0 until applyBoard rebuilds it from a response, so the list
		// cannot be dragged while it is empty.
		scroll.setMax(0.0f);
		scroll.stopVelocity();
		scroll.resetPosition();
		game.navigationPanel.refreshLayout();

		// START FETCHING
		fetchBoard();
	}
	
	public void updateButtons() {
		topButton.getBase().setText(LocalizedStrings.labelPrizes.toUpperCase());

		betButton.getBase().setText(LocalizedStrings.labelClaim.toUpperCase());
		betButton.getOverlay().setText(LocalizedStrings.labelClaim.toUpperCase());

		// The ads button is rebuilt from scratch on every call. The bet button's elements were
		// created once in the constructor, and here only their text is replaced.
		adsButton.clearElements();
		// Centers a 24-wide play icon plus the label, with a 10 px gap, across the bet button's
		// width. offsets[0] is the icon's x and offsets[1] is the text's x.
		int[] offsets = TextRenderer.centerOffsets((int)betButton.getWidth(), 24, TextRenderer.measureWidthAt(LocalizedStrings.labelWatchAd, 36.0f, 1), 10);
		adsButton.addText(LocalizedStrings.labelWatchAd, 36, offsets[1], 64.0f, 0.0f, Color.WHITE).setFontIndex(1);
		adsButton.addElement(SocialBettingGame.findRegion("icon_play"), offsets[0], 35, 24, 26);
		adsButton.addElement(SocialBettingGame.findRegion("but11"), 1);
		adsButton.addText(LocalizedStrings.labelClaim.toUpperCase(), 36, Color.WHITE, 1).setFontIndex(1);
	}

	public void onFling (float x, float y) {
		// Only y is passed (x is fixed at 0), so the scroller moves vertically only; onPan does
		// the same.
		scroll.touchUp(0.0f, y);
	}

	private void submitAction(String type) {
		if(game.session.getTourney().getType() == 4) {
			game.settingsDialog.reset();
		}
		else if(game.session.getTourney().getType() == 5) {
			game.infoDialog.reset();
		}

		// The counters are captured before zeroing so the failure branch of the callback can
		// restore them.
		final int betBefore = game.session.getTourney().getProgress()[0];
		final int adsBefore = game.session.getTourney().getProgress()[1];
		// Zeroing the counter first switches the button to layer 0 and blocks a repeat submit
		// until the server answers.
		if(type.equals("bet")) {
			game.session.getTourney().getProgress()[0] = 0;
		}
		else if(type.equals("ads")) {
			game.session.getTourney().getProgress()[1] = 0;
		}

		game.billing.requestTourneyAction(type, (status, readJSON) -> {
			if(status == ResponseStatus.Complete) {
				JsonValue result = game.billing.parseJson(readJSON);
				// A Complete response whose state is not 1 leaves the counter at zero; only
				// non-Canceled failures restore it.
				if(result.getInt("state", 0) == 1) {
					// SET THE RECEIVED SLOTS
					if(game.session.getTourney().getType() == 4) {
						game.settingsDialog.setSlots(result.get("slots").asIntArray());
					}
					else if(game.session.getTourney().getType() == 5) {
						game.infoDialog.setSlots(result.get("slots").asIntArray());
					}

					game.session.requestRefresh();
					// The next board fetch is pulled forward to 300 ms so the list reflects the
					// action quickly.
					refreshTimer.setStartTime(TimeUtils.millis() + 300L);
				}
			}
			else if(status != ResponseStatus.Canceled) {
				// Any status other than Complete or Canceled restores the local progress, so the
				// button can be used again.
				if(type.equals("bet")) {
					game.session.getTourney().getProgress()[0] = betBefore;
				}
				else if(type.equals("ads")) {
					game.session.getTourney().getProgress()[1] = adsBefore;
				}
			}
		});
	}

	public void onPan (float x, float y) {
		scroll.touchDragged(0.0f, y);
	}

	public void claimReward (final boolean recollect) {
		int count = 0;
		// The amount claimed depends on the type: for type 4 it is the sum of payouts 0, 1 and 2;
		// for type 5 it is the info dialog's prize; for any other type it stays 0.
		if(game.session.getTourney().getType() == 4) {
			int points = game.settingsDialog.getPayout(0) + game.settingsDialog.getPayout(1);
			count = points + game.settingsDialog.getPayout(2);
		}
		else if(game.session.getTourney().getType() == 5) {
			count = game.infoDialog.getPrize();
		}

		game.billing.claimTourneyReward(count, (status, readJSON) -> {
			if(status == ResponseStatus.Complete) {
				JsonValue result = game.billing.parseJson(readJSON);
				if(result.getInt("state", 0) == 1) {
					game.session.requestRefresh();

					if(recollect) {
						game.session.openShare(1);
					}
					else {
						game.dialogManager.dismiss();
					}
				}
			}
			else if(status != ResponseStatus.Canceled) {
				// Any status other than Complete or Canceled retries the whole claim with the same
				// recollect flag, and the count is recomputed from the dialog.
				claimReward(recollect);
			}
		}, LocalizedStrings.rewardMessage);
	}
	
	
	// RESPONSE PARSING AND DRAWING
	
	private void applyBoard (JsonValue result) {
		// PROCESS THE PLAYERS
		playerOffset = 3;
		// For types 4 and 5 all entries go into the scrolling list, with ranks starting at 1.
		if(game.session.getTourney().getType() == 4 || game.session.getTourney().getType() == 5) playerOffset = 0;
		// A null response, a state other than 1 or an empty players array leaves the previous list
		// and scroll range untouched.
		if(result != null) {
			if(result.getInt("state", 0) == 1) {
				if(result.get("players").size == 0) return;

				userScore = result.getInt("user_score", 0);
				userPlace = result.getInt("user_place", 0);
				// placeOffset counts list slots. The first playerOffset entries get negative
				// values and so take podium ranks instead of list slots.
				int placeOffset = -playerOffset;

				scroll.setMax(0.0f);
				players.clear();
				for(JsonValue rowEntry = result.get("players").child; rowEntry != null; rowEntry = rowEntry.next) {
					// Each row sits 155 px below the previous one. With playerOffset 3, the first
					// entry has placeOffset -3, so its y is listTopY + 465 and its rank is 1; the
					// fourth entry sits at listTopY with rank 4. Rows above listTopY fall outside
					// the mask.
					players.add(new ScoreRow(this, listTopY - placeOffset * 155, rowEntry, playerOffset + placeOffset + 1));
					// EXTEND MAXIMA
					if(placeOffset >= 0) scroll.extendMax(155);
					placeOffset++;
				}

				// The visible band plus 30 is taken off the content height. For example, 10
				// entries with playerOffset 3 give 7 × 155 = 1085 before listHeight + 30 is
				// subtracted; clampMaxima then bounds the result.
				scroll.extendMax(-((listTopY - listBottomY) + 30));
				scroll.clampMaxima();
			}
		}
	}

	public void drawBoard (SpriteBatch batch, float dt) {
		// PULL AN UPDATE ON CYCLE
		if(refreshTimer.isDue()) {
			// The timer is due either 10 seconds after the last board response or 300 ms after a
			// successful action.
			fetchBoard();
		}
		
		// REFRESH CONSTANT TIME SCROLL
		scroll.update(dt);

		banner.draw(batch);
		
		if(game.session.getTourney().getType() == 4 || game.session.getTourney().getType() == 5) {
			// HEADLINE
			TextRenderer.drawCached(game.session.getTourney().getDate(), 30.0f, SocialBettingGame.centerX - 480, baseY + 550.0f, 0.0f);

			if(game.session.getTourney().getType() == 4) {
				game.settingsDialog.draw(batch, dt, SocialBettingGame.centerX - 490, SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 598.0f);
			}
			else if(game.session.getTourney().getType() == 5) {
				game.infoDialog.draw(batch, dt, SocialBettingGame.centerX - 470, SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 598.0f);
			}

			// DRAW BAR
			game.patchNine1.draw(batch, -50, -50,
				SocialBettingGame.virtualWidth + 100,SocialBettingGame.virtualHeight - SocialBettingGame.panelOffset - 598.0f + 50.0f);

			int betUsage = game.session.getTourney().getProgress()[0];
			// Layer 1 (the ready look) shows only when the bet counter is full at 5; the ads
			// counter is full at 4.
			betButton.setLayer(betUsage == 5 ? 1 : 0);
			betButton.draw(batch);

			int adsUsage = game.session.getTourney().getProgress()[1];
			adsButton.setLayer(adsUsage == 4 ? 1 : 0);
			adsButton.draw(batch);

			// Draws five point slots under the bet button and four under the ads button, 58 px
			// apart.
			for(int r = 0; r < 5; r++) {
				batch.draw(pointIcon, betButton.getX() + 92.0f + r * 58, 87.0f + betButton.getY(), 26.0f, 26.0f);
				if(r < 4) {
					batch.draw(pointIcon, adsButton.getX() + 121.0f + r * 58, 87.0f + adsButton.getY(), 26.0f, 26.0f);
				}
			}

			// PROGRESSION
			float clockFact;
			if(betUsage > 0) {
				batch.setColor(SocialBettingGame.colorBright);
				// A full counter makes its sparks pulse with the game clock's scale; partial
				// counts are drawn at scale 1.
				clockFact = (betUsage == 5) ? game.clock.scale : 1.0f;
				for(int s = 0; s < betUsage; s++) {
					// A 48 px spark with origin 24,24 is centered on its 26 px slot. For bet slot
					// 0, the slot's center is 92 + 13 = 105 and the spark's center is 81 + 24 =
					// 105; vertically, 87 + 13 = 100 matches 76 + 24 = 100.
					batch.draw(sparkIcon, betButton.getX() + 81.0f + s * 58, 76.0f + betButton.getY(), 24.0f, 24.0f, 48.0f, 48.0f, clockFact, clockFact, 0.0f);
				}

				batch.setColor(Color.WHITE);
			}

			if(adsUsage > 0) {
				// Ads sparks are drawn after the color has gone back to white, so they carry no
				// tint; their 110 offset centers them on the ads slots at 121.
				clockFact = (adsUsage == 4) ? game.clock.scale : 1.0f;
				for(int s = 0; s < adsUsage; s++) {
					batch.draw(sparkIcon, adsButton.getX() + 110.0f + s * 58, 76.0f + adsButton.getY(), 24.0f, 24.0f, 48.0f, 48.0f, clockFact, clockFact, 0.0f);
				}
			}
		}
		else {
			// TOP 3 AND LIST
			game.patchNine1.draw(batch, -50, -50,
				SocialBettingGame.virtualWidth + 100, baseY + 50.0f);

			batch.draw(game.linesPattern2, SocialBettingGame.centerX - 626, baseY + 385.0f, 1065.0f, 150.0f);

			// HEADLINE
			TextRenderer.drawText(game.session.getTourney().getTitle(), 64,
				SocialBettingGame.centerX - 440, baseY + 527.0f,
				0.0f, SocialBettingGame.colorYellow, 1);
			// DATE
			TextRenderer.drawCached(game.session.getTourney().getDate(), 30.0f, SocialBettingGame.centerX - 440, baseY + 456.0f, 0.0f);
			// PICTURE
			batch.draw(game.session.getTourney().getBoard(), SocialBettingGame.centerX - 520, baseY, 834.0f, 319.0f);
			// PARSED PLAYERS
			if(players.size > 0) {
				// Podium layout: entry 0 (rank 1) is drawn in the middle and highest, entry 1 on
				// the left and entry 2 on the right. Each avatar is inset 11 px inside its 120 px
				// frame (11 + 98 + 11 = 120).
				batch.draw(players.get(0).getAvatar(), SocialBettingGame.centerX - 149 + 11, baseY + 248.0f + 11.0f, 98.0f, 98.0f);
				batch.draw(players.get(0).getFrame(), SocialBettingGame.centerX - 149, baseY + 248.0f, 120.0f, 120.0f);
				TextRenderer.drawText(LocalizedStrings.labelId + ": " + players.get(0).getUserId(), 30,
					SocialBettingGame.centerX - 90, baseY + 238.0f,
					0.0f, Color.WHITE, 2, 1, false);
				TextRenderer.drawText(players.get(0).getUsername(), 36f,
					SocialBettingGame.centerX - 90, baseY + 200.0f,
					0.0f, Color.WHITE, 1, false);
				TextRenderer.drawText(LocalizedStrings.labelScore, 30,
					SocialBettingGame.centerX - 89, baseY + 90.0f,
					0.0f, Color.WHITE, 2, 1, false);
				TextRenderer.drawText(TextRenderer.groupDigits(players.get(0).getScore()), 36,
					SocialBettingGame.centerX - 90, baseY + 53.0f,
					0.0f, SocialBettingGame.colorYellow, 1, false);
			}
			if(players.size > 1) {
				batch.draw(players.get(1).getAvatar(), SocialBettingGame.centerX - 416 + 11, baseY + 203.0f  + 11.0f, 98.0f, 98.0f);
				batch.draw(players.get(1).getFrame(), SocialBettingGame.centerX - 416, baseY + 203.0f, 120.0f, 120.0f);
				TextRenderer.drawText(LocalizedStrings.labelId + ": " + players.get(1).getUserId(), 30,
					SocialBettingGame.centerX - 356, baseY + 193.0f,
					0.0f, Color.WHITE, 2, 1, false);
				TextRenderer.drawText(players.get(1).getUsername(), 36.0f,
					SocialBettingGame.centerX - 356, baseY + 155.0f,
					0.0f, Color.WHITE, 1, false);
				TextRenderer.drawText(LocalizedStrings.labelScore, 30,
					SocialBettingGame.centerX - 356, baseY + 86.0f,
					0.0f, Color.WHITE, 2, 1, false);
				TextRenderer.drawText(TextRenderer.groupDigits(players.get(1).getScore()), 36,
					SocialBettingGame.centerX - 356, baseY + 53.0f,
					0.0f, SocialBettingGame.colorYellow, 1, false);
			}
			if(players.size > 2) {
				batch.draw(players.get(2).getAvatar(), SocialBettingGame.centerX + 100 + 11, baseY + 196.0f + 11.0f, 98.0f, 98.0f);
				batch.draw(players.get(2).getFrame(), SocialBettingGame.centerX + 100, baseY + 196.0f, 120.0f, 120.0f);
				TextRenderer.drawText(LocalizedStrings.labelId + ": " + players.get(2).getUserId(), 30,
					SocialBettingGame.centerX + 160, baseY + 186.0f,
					0.0f, Color.WHITE, 2, 1, false);
				TextRenderer.drawText(players.get(2).getUsername(), 36,
					SocialBettingGame.centerX + 160, baseY + 148.0f,
					0.0f, Color.WHITE, 1, false);
				TextRenderer.drawText(LocalizedStrings.labelScore, 30,
					SocialBettingGame.centerX + 160, baseY + 86.0f,
					0.0f, Color.WHITE, 2, 1, false);
				TextRenderer.drawText(TextRenderer.groupDigits(players.get(2).getScore()), 36,
					SocialBettingGame.centerX + 160, baseY + 53.0f,
					0.0f, SocialBettingGame.colorYellow, 1, false);
			}
		}

		// SCROLLBAR
		batch.draw(game.textureGray, SocialBettingGame.centerX + 499, listBottomY, 2.0f, listHeight);
		// The position is clamped so an overscrolling fling cannot push the bar outside its track.
		// The bar sits at the top of the track (listHeight - 45) when the position is 0 and at the
		// bottom when the position equals the max. 45 is the bar's own height.
		float barPosY = (listHeight - 45.0f) - (listHeight - 45.0f) * scroll.getFraction();
		batch.draw(game.textureRed, SocialBettingGame.centerX + 499, listBottomY + barPosY, 2.0f, 45.0f);

		// RANKINGS
		DepthMaskRenderer.beginMask(batch);
		// Rows are masked from 30 px below listBottomY up to listTopY, so rows scrolled past
		// either edge are hidden.
		DepthMaskRenderer.maskRect(0.0f, listBottomY - 30.0f, SocialBettingGame.virtualWidth, listHeight + 30.0f);
		DepthMaskRenderer.beginContent();
		for(ScoreRow player : players) {
			player.draw(batch, scroll.getPosition(), listBottomY - 30.0f, listTopY);
		}
		DepthMaskRenderer.endMask();
	}

	public void drawHeader (SpriteBatch batch) {
		// All header parts are placed relative to this x, at fixed y values near the list band.
		float xDefault = SocialBettingGame.centerX - 1116;

		// TOP BG
		batch.setColor(1.0f, 1.0f, 1.0f, 0.25f);
		batch.draw(game.textureBlack, 0.0f, 335.0f - 18.0f, SocialBettingGame.virtualWidth, 123.0f);
		batch.setColor(Color.WHITE);

		// TEXT
		TextRenderer.drawCached("[#6E7987]" + LocalizedStrings.labelYourScore + ": [#FFE500]" + TextRenderer.groupDigits(userScore), 36,
			SocialBettingGame.centerX - 452, 418.0f, 0.0f);

		TextRenderer.drawText(LocalizedStrings.labelYourPlace, 36,
			SocialBettingGame.centerX + 66, 418.0f,
			0.0f, SocialBettingGame.colorGray, 1, false);

		// TOP BG (DEFAULT)
		batch.draw(game.boardBackground4, xDefault, 234, 1587.0f, 125.0f);

		// RANK BG
		batch.draw(rewardBg, xDefault + 1017, 256, 332, 80.0f);

		float xOffset;

		// ICON BG
		xOffset = xDefault + 664.0f;
		// The avatar is inset 8 px inside its 87 px frame (8 + 71 + 8 = 87), and the frame is
		// drawn over it.
		batch.draw(game.session.getAvatarRegion(),xOffset + 8.0f, 261, 71.0f, 71.0f);

		// ICON FG
		batch.draw(game.session.getFrameRegion(), xOffset, 253, 87.0f, 87.0f);

		// BREAK SEP
		batch.draw(game.blickEffect, xDefault + 771, 258, 9.0f, 76.0f);

		// PLAYER INFO
		xOffset = xDefault + 793;
		String pInfo = LocalizedStrings.labelId + ": " + game.session.getUserId();
		TextRenderer.drawText(pInfo, 30,
			xOffset, 332.0f,
			0.0f, Color.WHITE, 2);

		TextRenderer.drawText(game.session.getUsername(), 36,
			xOffset, 293.0f, Color.WHITE);

		// RANK COUNT
		xOffset = xDefault + 1017;
		// The place number is centered across 332 px starting at the same x as the 332-wide
		// rewardBg, which puts it in the middle of that background.
		TextRenderer.drawText(TextRenderer.groupDigits(userPlace), 36,
			xOffset, 309.0f,
			332, Color.WHITE, 1, 1);

		// The gift is tilted -6 degrees about its center (origin 47,51 is half of 94 × 102). It is
		// drawn before topButton, so the button paints over any overlap.
		batch.draw(giftIcon,topButton.getX() + 62.0f, topButton.getY() + 65.0f,
			47.0f, 51.0f, 94.0f, 102.0f, 1.0f, 1.0f, -6.0f);

		topButton.draw(batch);
	}
	
	// CLICK ACTION
	
	public void onDragStart (float x, float y) {
		// A drag starts only inside the list band and only when rows exist.
		if(y > listBottomY && y < listTopY && players.size > 0) {
			scroll.touchDown(0.0f, y);
		}
	}
	
	public void onWheel (float x, float y, int pointer) {
		if(y > listBottomY && y < listTopY) {
			// Wheel input inside the list band passes its amount straight to fling.
			scroll.fling(pointer);
		}
	}
	
}
