/*
 * Builds one user row on a club page from a JSON record, puts its buttons on the shared stage, and
 * draws it each frame at the page's scroll offset. The card reads and writes state owned by
 * ClubPage (panelOpen, mode, subMode, loadIndex, loadedCount, clubJson) and calls page.shiftMember
 * whenever its height changes, so cards below it move by the same amount. Clicks either open a
 * per-role action menu, toggle a members panel, or flip a selection box, depending on that shared
 * page state. The constructor adds actors to the stage and removeActors takes them off again; draw
 * repositions and shows or hides them every frame.
 */
package com.cyralix.blackmakerx.gui.boards;

import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.ServerIconManager;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.gui.pages.ClubPage;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.cyralix.blackmakerx.server.ServerClient;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

public class PlayerCard {

	/**
	 * Shared size of every card; the avatar button spans this area and the constructor subtracts
	 * cardHeight from the given position.
	 */
	public static int cardWidth = 1587;
	public static int cardHeight = 125;

	private ClubPage page;

	private int userId;
	private int agentId;
	private int state = 0;//0 - none, -1 - inactive, 1 - active
	/**
	 * Role drives layout: 0 gets bet buttons, 1 and 2 get stats columns and a menu, 3 gets a menu
	 * only for session role 4.
	 */
	private int role;

	private SpriteButton avatarButton;
	private SpriteButton frameButton;

	private SpriteButton betPlusButton;
	private SpriteButton betMinusButton;

	private boolean expanded;
	private SpriteButton[] menuButtons;
	/**
	 * Extra height below the card taken by member rows; every shift made with it is undone by the
	 * same amount when rows are cleared.
	 */
	private int menuHeight;

	private float baseX;
	/**
	 * Card position within the list before scrolling; draw adds the current scroll value to it
	 * each frame.
	 */
	private float offsetY;
	/**
	 * Height of the expanded menu strip drawn under the card; the toggleMenu shifts use this
	 * value.
	 */
	private int baseY;

	private String moneyText;
	private String depositText;

	private String betText;
	private String roleText, roleName;
	private String requestText;
	private float requestTextWidth;

	private String username;
	private long requestMoney;
	private int playersCount;

	private int iconId, frameId;
	/**
	 * iconCustomId is zeroed after the first visible draw so the icon is requested once, while
	 * loadedIconId keeps the value for the chat header.
	 */
	private int iconCustomId, loadedIconId;

	private Array<UserRow> members;
	private boolean showMenu;
	private JsonValue jsonValue;

	public PlayerCard(final ClubPage clubPage, float posY, final JsonValue json) {
		page = clubPage;
		// Stores the card's lower edge: a top position of 1000 gives offsetY 875.
		offsetY = posY-cardHeight;
		baseY = 105;

		moneyText = TextRenderer.formatTwoDecimals((Object) json.getString("money"));
		depositText = TextRenderer.groupDigits(json.getString("deposit"));

		userId = json.getInt("user_id");
		agentId = json.getInt("agent_id");
		role = json.getInt("role");

		username = json.getString("username");
		playersCount = json.getInt("players_count", 0);
		requestMoney = json.getLong("request_money", 0);

		iconId = json.getInt("icon_id");
		frameId = json.getInt("frame_id");
		// A custom icon is only looked up when the stock icon id is 0.
		iconCustomId = iconId == 0 ? json.getInt("icon_custom_id", 0) : 0;
		loadedIconId = iconCustomId;

		// libGDX font colour markup: 3 wins and 1 loss render as a green 3, a white slash and a
		// red 1.
		betText = "[#26B54C]"+json.getInt("bet_win")+"[#FFFFFF]/[#FF0000]"+json.getInt("bet_lose");

		// Role 1 shows the agent id in the label and the agent's name when agentId is non-zero,
		// otherwise a fixed name.
		if (role == 1) {
			roleText = LocalizedStrings.textP6;
			roleName = LocalizedStrings.textC4;
			if (agentId != 0) {
				roleText+=": "+agentId;
				roleName = json.getString("agent_name");
			}
		}

		if (requestMoney > 0) {
			requestText = "+"+TextRenderer.groupDigits(requestMoney);
			// Width of the label drawn before the amount plus a 5 px gap, so draw can place the
			// amount right after it.
			requestTextWidth = TextRenderer.measureWidth(LocalizedStrings.textI5, 24)+5;
		}

		avatarButton = new SpriteButton(page.game.boardBackground1, SocialBettingGame.centerX-1076, 0, cardWidth,
				cardHeight, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// An open menu takes the click first; otherwise only selectable cards (state not
				// 0) react, toggling members when the panel is open or the selection in mode 2.
				if (showMenu) {
					toggleMenu();
				} else if (state != 0){
					if (page.panelOpen) toggleMembers();
					else if (page.mode == 2) {
						// With a pending money request in sub mode 1, a role 1 or 2 card that is
						// selected when clicked opens the billing flow; requestMoney is cleared
						// only if the response reports state 1.
						if (state == 1 && page.subMode == 1 && (role == 1 || role == 2) && requestMoney > 0) {
							page.game.billing.openSocial(page.game.session.getClubId(), userId,
									(status,res)-> {
										if (status == ServerClient.ResponseStatus.Complete) {
											JsonValue billingJson = page.game.billing.parseJson(res);
											if (billingJson.getInt("state", 0) == 1) {
												requestMoney = 0;
											}
										}
									});
						}
						// The selection flips immediately, before any billing response, and the
						// page's selected count follows it: selecting adds 1, deselecting
						// subtracts 1.
						state = state == 1 ? -1 : 1;

						page.loadedCount += state == 1 ? 1 : -1;
						page.game.actionPanel.updateAmounts();
					}
				}
			}
		});

		// Anchor for every inner element, 536 px right of the card's left edge.
		baseX = avatarButton.getX()+536;

		//Icon
		final TextureRegion avatarRegion = SocialBettingGame.findRegion("icon_avatar_user"+iconId);
		final TextureRegion frameRegion = SocialBettingGame.findRegion("icon_frame_user"+frameId);

		// The dialog gets the frame's current base region, which loadIcon may have replaced with a
		// downloaded custom icon.
		frameButton = new SpriteButton(frameRegion, baseX+88, 0, 87, 87, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				page.game.dialogManager.showUserInfo(userId, page.game.session.getClubId(), role, username,
						moneyText, frameButton.getBase().getRegion(), frameRegion);
			}
		});
		// The avatar sits 8 px inside the 87 px frame on each side (8 + 71 + 8 = 87) and is drawn
		// beneath it.
		SpriteButton.Element avatar = frameButton.addElement(avatarRegion, 8, 8, 71, 71);
		avatar.setDrawBelow(true);
		avatar.setShadowed(true);

		avatarButton.setDragCancel(true);
		frameButton.setDragCancel(true);

		// Role 0 cards add neither button to the stage; role 4 and above add only the frame
		// button.
		if (role > 0) {
			if (role < 4) SocialBettingGame.stage.addActor(avatarButton);
			SocialBettingGame.stage.addActor(frameButton);
		}

		// Only role 0 gets bet buttons; the plus button first checks the page has room, the minus
		// button does not.
		if (role == 0) {
			betPlusButton = new SpriteButton(SocialBettingGame.findRegion("bar_bet2"), baseX+831, 0, 194, 80, new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if (page.hasRoomForFons()) page.buyOption(userId, 1);
				}
			});

			betMinusButton = new SpriteButton(SocialBettingGame.findRegion("bar_bet3"), baseX+637, 0, 194, 80, new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					page.buyOption(userId, -1);
				}
			});
			betPlusButton.addText(LocalizedStrings.textE5, 30, Color.WHITE);
			betMinusButton.addText(LocalizedStrings.textF5, 30, Color.WHITE);

			betPlusButton.setDragCancel(true);
			betMinusButton.setDragCancel(true);

			SocialBettingGame.stage.addActor(betPlusButton);
			SocialBettingGame.stage.addActor(betMinusButton);
		} else if (role == 1){
			// Kept only for role 1 so menu button 1 can hand it to the page as clubJson.
			jsonValue = json;
		}

		// Cards start unselected whenever the panel is open or in mode 2, and selected if this
		// user is the page's current load index in mode 2, sub mode 1.
		if (page.panelOpen || page.mode == 2) state = -1;

		if (page.mode == 2 && page.subMode == 1 && page.loadIndex == userId) state = 1;

		// && binds tighter than ||, so this reads as role 1 or 2, or role 3 when the session's
		// role is 4, and only for cards that are not selectable.
		showMenu = state == 0 && (role > 0 && role < 3 || role == 3 && page.game.session.getRole() == 4);
	}

	/**
	 * Collapsing clears the load index; expanding releases the page's bets, adds one row built
	 * from page.clubJson, reserves 145 px and records this user as the load index.
	 */
	private void toggleMembers () {
		if (state == 1) {
			hideMenu();
			page.loadIndex = 0;
		} else {
			page.releaseBets();
			members = new Array<>();
			members.add(new UserRow(page, avatarButton.getX(), 20, page.clubJson));

			menuHeight = 145;
			page.shiftMember(this, menuHeight);
			activate();
			page.loadIndex = userId;
		}
	}

	/**
	 * Any status other than Complete or Canceled sends the same request again at once, with no
	 * limit or delay.
	 */
	private void requestMembers() {
		page.game.billing.requestAgentMembers(page.game.session.getClubId(), userId,
				(status, res) -> {
					if (status == ServerClient.ResponseStatus.Complete) {
						loadMembers(page.game.billing.jsonReader.parse(res));
					} else if (status != ServerClient.ResponseStatus.Canceled){
						requestMembers();
					}
				});
	}

	/**
	 * Removes each row's actors before dropping the list; a null list makes loadMembers ignore
	 * responses that arrive after the menu closed.
	 */
	private void clearMembers() {
		if (members != null) {
			for (UserRow row: members) row.remove();
			members.clear();
			members = null;
		}
	}

	private void loadIcon() {
		// Zero means there is no custom icon to fetch.
		if (iconCustomId == 0) return;
		page.game.toolbar.loadIcon(iconCustomId,
				(status, region) -> {
					// The downloaded icon replaces the frame button's base region.
					if (status == ServerIconManager.LoadStatus.Complete && region != null) {
						frameButton.getBase().setRegion(region);
					}
				});
	}

	private void sendInvite() {
		page.game.dialogManager.showDialog(14, 5, userId);
		page.game.dialogManager.setDialogText(LocalizedStrings.textO5.toUpperCase(), LocalizedStrings.textN5,
				LocalizedStrings.labelh6, "");
	}

	private void sendReport() {
		page.game.dialogManager.showDialog(14, new int[]{4, userId, -1});
		page.game.dialogManager.setDialogText(LocalizedStrings.textS5.toUpperCase(), LocalizedStrings.textN5,
				LocalizedStrings.labelg6, LocalizedStrings.labelj6);
	}

	/**
	 * Expanding pushes later cards down by baseY and builds buttons by restriction and role;
	 * collapsing lifts them by baseY plus any member rows.
	 */
	private void toggleMenu() {
		expanded = !expanded;

		if (expanded) {
			page.shiftMember(this, baseY);

			// Restricted sessions get a single invite button instead of the role menu.
			if(page.game.session.isRestricted()){
				menuButtons = new SpriteButton[] {
						new SpriteButton(SocialBettingGame.findRegion("bar_bet3_long"), baseX + 33, 0, 354, 80, new ClickListener() {
							@Override
							public void clicked(InputEvent event, float x, float y) {
								sendInvite();
							}
						})
				};

				menuButtons[0].addText(LocalizedStrings.textO5, 30, Color.WHITE);
			} else {
				// Buttons are 194 px wide with 10 px gaps, so x steps by 204: 33, 237, 441, 645,
				// 849; onMenuClick uses the same indexes.
				if (role == 1) {
					menuButtons = new SpriteButton[] {
							new SpriteButton(SocialBettingGame.findRegion("bar_bet2"), baseX + 33, 0, 194, 80, new ClickListener() {
								@Override
								public void clicked(InputEvent event, float x, float y) {
									onMenuClick(0);
								}
							}),
							new SpriteButton(SocialBettingGame.findRegion("bar_bet0"), baseX + 237, 0, 194, 80, new ClickListener() {
								@Override
								public void clicked(InputEvent event, float x, float y) {
									onMenuClick(1);
								}
							}),
							new SpriteButton(SocialBettingGame.findRegion("bar_bet0"), baseX + 441, 0, 194, 80, new ClickListener() {
								@Override
								public void clicked(InputEvent event, float x, float y) {
									onMenuClick(2);
								}
							}),
							new SpriteButton(SocialBettingGame.findRegion("bar_bet0"), baseX + 645, 0, 194, 80, new ClickListener() {
								@Override
								public void clicked(InputEvent event, float x, float y) {
									onMenuClick(3);
								}
							}),
							new SpriteButton(SocialBettingGame.findRegion("bar_bet3"), baseX + 849, 0, 194, 80, new ClickListener() {
								@Override
								public void clicked(InputEvent event, float x, float y) {
									onMenuClick(4);
								}
							})
					};

					menuButtons[0].addText(LocalizedStrings.textZ6, 30, Color.WHITE);
					menuButtons[1].addText(LocalizedStrings.textZ4, 30, Color.WHITE);
					menuButtons[2].addText(LocalizedStrings.textL5, 30, Color.WHITE);
					menuButtons[3].addText(LocalizedStrings.textM5, 30, Color.WHITE);
					menuButtons[4].addText(LocalizedStrings.textN5, 30, Color.WHITE);
				} else if (role == 2) {
					menuButtons = new SpriteButton[] {
							new SpriteButton(SocialBettingGame.findRegion("bar_bet2"), baseX + 33, 0, 194, 80, new ClickListener() {
								@Override
								public void clicked(InputEvent event, float x, float y) {
									onMenuClick(0);
								}
							}),
							new SpriteButton(SocialBettingGame.findRegion("bar_bet0"), baseX + 237, 0, 194, 80, new ClickListener() {
								@Override
								public void clicked(InputEvent event, float x, float y) {
									onMenuClick(1);
								}
							}),
							new SpriteButton(SocialBettingGame.findRegion("bar_bet0"), baseX + 441, 0, 194, 80, new ClickListener() {
								@Override
								public void clicked(InputEvent event, float x, float y) {
									onMenuClick(2);
								}
							}),
							new SpriteButton(SocialBettingGame.findRegion("bar_bet3"), baseX + 645, 0, 194, 80, new ClickListener() {
								@Override
								public void clicked(InputEvent event, float x, float y) {
									onMenuClick(3);
								}
							})
					};

					menuButtons[0].addText(LocalizedStrings.textZ6, 30, Color.WHITE);
					menuButtons[1].addText(LocalizedStrings.textK5, 30, Color.WHITE);
					menuButtons[2].addText(LocalizedStrings.textM5, 30, Color.WHITE);
					menuButtons[3].addText(LocalizedStrings.textN5, 30, Color.WHITE);
				} else {
					menuButtons = new SpriteButton[]{
							new SpriteButton(SocialBettingGame.findRegion("bar_bet0"), baseX + 33, 0, 194, 80, new ClickListener() {
								@Override
								public void clicked(InputEvent event, float x, float y) {
									onMenuClick(0);
								}
							}),
							new SpriteButton(SocialBettingGame.findRegion("bar_bet0"), baseX + 237, 0, 194, 80, new ClickListener() {
								@Override
								public void clicked(InputEvent event, float x, float y) {
									onMenuClick(1);
								}
							}),
							new SpriteButton(SocialBettingGame.findRegion("bar_bet3"), baseX + 441, 0, 194, 80, new ClickListener() {
								@Override
								public void clicked(InputEvent event, float x, float y) {
									onMenuClick(2);
								}
							})
					};

					menuButtons[0].addText(LocalizedStrings.textK5, 30, Color.WHITE);
					menuButtons[1].addText(LocalizedStrings.textL5, 30, Color.WHITE);
					menuButtons[2].addText(LocalizedStrings.textN5, 30, Color.WHITE);
				}
			}

			for (SpriteButton button : menuButtons) {
				button.setDragCancel(true);
				SocialBettingGame.stage.addActor(button);
			}

			page.bringToFront();

			// The list is created empty before the request so loadMembers accepts the reply;
			// collapsing first nulls it and the reply is dropped.
			if (role == 2 && playersCount > 0) {
				members = new Array<>();
				requestMembers();
			}
		} else {
			// Undoes both shifts: with three loaded rows this lifts later cards by 105 + 435 = 540
			// px.
			page.shiftMember(this, -(baseY+menuHeight));
			menuHeight = 0;

			for (SpriteButton button: menuButtons) button.remove();
			menuButtons = null;

			clearMembers();
		}
	}

	private void openProfile () {
		page.game.navigationPanel.hide();
		page.game.chatPage.openChat(page.game.session.getClubId(), userId);
		page.game.chatPage.setChatInfo(username, userId, iconId, loadedIconId, frameId, false);
	}

	public boolean isActive () {
		return state == 1;
	}

	/**
	 * Must run before the card is discarded, otherwise its buttons and member rows stay on the
	 * shared stage.
	 */
	public void removeActors () {
		avatarButton.remove();
		frameButton.remove();

		if (betPlusButton != null) betPlusButton.remove();
		if (betMinusButton != null) betMinusButton.remove();
		if (menuButtons != null) for (SpriteButton button: menuButtons) button.remove();

		clearMembers();
	}

	/**
	 * Only moves a selectable card to -1; state 0 never changes here.
	 */
	public void deactivate() {
		if (state != 0) state = -1;
	}

	/**
	 * Undoes toggleMembers only, so it subtracts menuHeight without baseY.
	 */
	public void hideMenu() {
		if (state != 1) return;
		page.shiftMember(this, -menuHeight);
		menuHeight = 0;
		clearMembers();
		deactivate();
	}

	/**
	 * Indexes match the button order built in toggleMenu for each role; role 3 has no profile
	 * button so its indexes start at the invite action.
	 */
	private void onMenuClick (int button) {
		if (role == 1) {
			if (button == 0) {
				openProfile();
			} else if (button == 1) {
				// Session level 0 gets dialog 20 instead of opening this club.
				if (page.game.session.getLevel() == 0) {
					page.game.dialogManager.showDialog(20, new int[]{10});
				} else {
					// Points the page at this card's JSON first; with a non-zero agent a
					// confirmation dialog is shown instead of opening directly.
					page.clubJson = jsonValue;
					if (agentId != 0) {
						page.game.dialogManager.showDialog(14, 5, userId);
						page.game.dialogManager.setDialogText(LocalizedStrings.textZ4.toUpperCase(), LocalizedStrings.textR5,
								LocalizedStrings.textW5, "");
					} else {
						page.onOpen();
					}
				}
			} else if (button == 2) {
				// Actions 2 and 3 for role 1 only proceed when the page reports room for icons.
				if (page.hasRoomForIcons()) {
					page.game.dialogManager.showDialog(14, new int[]{4, userId, 2});
					page.game.dialogManager.setDialogText(LocalizedStrings.textU5.toUpperCase(), LocalizedStrings.textQ5,
							LocalizedStrings.textX5, LocalizedStrings.labelj6);
				}
			} else if (button == 3) {
				if (page.hasRoomForIcons()) {
					page.game.dialogManager.showDialog(14, new int[]{4, userId, 3});
					page.game.dialogManager.setDialogText(LocalizedStrings.textV5.toUpperCase(), LocalizedStrings.textQ5,
							LocalizedStrings.textY5, LocalizedStrings.labelj6);
				}
			} else if (button == 4) {
				sendReport();
			}
		} else if (role == 2) {
			if (button == 0) {
				openProfile();
			} else if (button == 1) {
				page.game.dialogManager.showDialog(14, new int[]{4, userId, 1});
				page.game.dialogManager.setDialogText(LocalizedStrings.textT5.toUpperCase(), LocalizedStrings.textP5,
						LocalizedStrings.textZ5, LocalizedStrings.labelj6);
			} else if (button == 2) {
				page.game.dialogManager.showDialog(14, new int[]{4, userId, 3});
				page.game.dialogManager.setDialogText(LocalizedStrings.textV5.toUpperCase(), LocalizedStrings.textQ5,
						LocalizedStrings.labelc6, LocalizedStrings.labelj6);
			} else if (button == 3) {
				sendReport();
			}
		} else if (role == 3) {
			if (button == 0) {
				page.game.dialogManager.showDialog(14, new int[]{4, userId, 1});
				page.game.dialogManager.setDialogText(LocalizedStrings.textT5.toUpperCase(), LocalizedStrings.textP5,
						LocalizedStrings.labeld6, "");
			} else if (button == 1) {
				page.game.dialogManager.showDialog(14, new int[]{4, userId, 2});
				page.game.dialogManager.setDialogText(LocalizedStrings.textU5.toUpperCase(), LocalizedStrings.textP5,
						LocalizedStrings.labele6, "");
			} else if (button == 2) {
				sendReport();
			}
		}
	}

	/**
	 * Ignores a missing reply, a closed menu, a state other than 1 or an empty list, leaving the
	 * layout unchanged.
	 */
	private void loadMembers(JsonValue json) {
		if (json == null || members == null) return;
		if (json.getInt("state", 0) != 1) return;
		if (json.get("members").size == 0) return;

		menuHeight = 0;
		int index = 0;

		// Rows stack 145 px apart below the menu strip: index 2 sits at baseY + 20 + 290 = 415,
		// and menuHeight grows by 145 per row before one shift.
		for (JsonValue child = json.get("members").child; child != null; child = child.next, index++) {
			members.add(new UserRow(page, avatarButton.getX(), baseY+20+index*145, child));
			menuHeight+=145;
		}

		page.shiftMember(this, menuHeight);
	}

	/**
	 * Only moves a selectable card to 1; state 0 never changes here.
	 */
	public void activate() {
		if (state != 0) state = 1;
	}

	/**
	 * Scroll steps accumulate into offsetY, so repeated calls add up.
	 */
	public void scroll(int step) {
		offsetY+=step;
	}

	/**
	 * Each frame places the card at offsetY plus scroll, then hides it and all its buttons unless
	 * it overlaps the range between posY and posH.
	 */
	public void draw(SpriteBatch batch, float scrollY, float posY, float posH) {
		avatarButton.setPositionY(offsetY+scrollY);
		
		// Lowest edge of the card including the menu strip and member rows.
		float buttonY = avatarButton.getY()-baseY-menuHeight;

		avatarButton.setVisible(buttonY < posH && avatarButton.getY(2) > posY);
		frameButton.setVisible(avatarButton.isVisible());

		if (betPlusButton != null) betPlusButton.setVisible(avatarButton.isVisible());
		if (betMinusButton != null) betMinusButton.setVisible(avatarButton.isVisible());
		if (menuButtons != null) for (SpriteButton button: menuButtons) button.setVisible(avatarButton.isVisible());



		// Hidden cards skip drawing and icon loading, so custom icons are fetched only once a card
		// scrolls into view.
		if (!avatarButton.isVisible()) return;

		if (iconCustomId > 0) {
			loadIcon();
			// Zeroed after the request so later frames do not request the icon again.
			iconCustomId = 0;
		}

		if (members != null && members.size > 0) {
			// An 8 px wide green line joins the member rows; its length is menuHeight and it moves
			// down by baseY while the menu is expanded.
			batch.draw(page.game.textureGreen, baseX+87, avatarButton.getY()-menuHeight+10-(expanded ? baseY : 0), 8, menuHeight);
			for (UserRow userRow: members) userRow.draw(batch, avatarButton.getY());
		}

		if (expanded) {
			// The menu strip background reaches 50 px past both screen edges.
			page.game.patchNine1.draw(batch, -50, avatarButton.getY()-baseY, SocialBettingGame.virtualWidth+100, baseY+28);

			for (SpriteButton button: menuButtons) {
				button.setPositionY(avatarButton.getY()-baseY+15);
				button.draw(batch);
			}
		}

		avatarButton.draw(batch);

		if (state != 0) {
			// Selection box at the right edge: green when selected, empty when unselected, nothing
			// for state 0.
			batch.draw(state == 1 ? page.greenBox : page.emptyBox, baseX+947, avatarButton.getY()+35, 54, 48);
		}

		if (role == 0) {
			betPlusButton.setPositionY(avatarButton.getY()+22);
			betMinusButton.setPositionY(avatarButton.getY()+22);

			betPlusButton.draw(batch);
			betMinusButton.draw(batch);
		}

		frameButton.setPositionY(avatarButton.getY()+19);
		frameButton.draw(batch);

		//Separator line
		batch.draw(page.game.blickEffect, baseX+198, avatarButton.getY()+25, 9, 76);

		if (role == 1 || role == 2) {
			batch.draw(page.game.blickEffect, baseX + 429, avatarButton.getY() + 25, 9, 76);
			batch.draw(page.game.blickEffect, baseX + 686, avatarButton.getY() + 25, 9, 76);
		}

		TextRenderer.drawText(LocalizedStrings.textH+": "+userId, 30, baseX+225, avatarButton.getY()+96, SocialBettingGame.colorGray);
		TextRenderer.drawText(username, 36, baseX+225, avatarButton.getY()+59, Color.WHITE);

		// Mode 2 shows deposit and money columns plus any pending request; other modes show the
		// win/loss record and role details.
		if (role > 0 && !page.panelOpen) {
			if (role < 3) {
				if (page.mode == 2) {
					TextRenderer.drawText(LocalizedStrings.textJ5, 30, baseX + 458, avatarButton.getY() + 96, SocialBettingGame.colorGray);
					TextRenderer.drawText(LocalizedStrings.labelg1, 30, baseX + 713, avatarButton.getY() + 96, SocialBettingGame.colorGray);
					TextRenderer.drawText(depositText, 36, baseX + 458, avatarButton.getY() + 59, 0, SocialBettingGame.colorLightGray, 1);
					TextRenderer.drawText(moneyText, 36, baseX + 713, avatarButton.getY() + 59, 0, SocialBettingGame.colorLightGray, 1);
					if (page.subMode == 1 && requestMoney > 0) {
						batch.draw(page.infoBar, baseX + 692, avatarButton.getY() + 103, 230, 35);
						TextRenderer.drawText(LocalizedStrings.textI5, 24, baseX + 702, avatarButton.getY() + 131, 0, Color.WHITE);
						TextRenderer.drawText(requestText, 24, baseX + 702 + requestTextWidth, avatarButton.getY() + 131, 0, Color.WHITE, 1);
					}
				}

				if (page.mode != 2 && (role == 1 || role == 2)) {
					TextRenderer.drawText(LocalizedStrings.textd, 30, baseX + 458, avatarButton.getY() + 96, SocialBettingGame.colorGray);

					TextRenderer.drawCached(betText, 36, baseX + 458, avatarButton.getY() + 59, 0);

					if (role == 1) {
						TextRenderer.drawText(roleText, 30, baseX + 713, avatarButton.getY() + 96, SocialBettingGame.colorGray);
						TextRenderer.drawText(roleName, 36, baseX + 713, avatarButton.getY() + 59, 0, SocialBettingGame.colorGray);
					} else if (role == 2) {
						TextRenderer.drawText(LocalizedStrings.textc5, 30, baseX + 713, avatarButton.getY() + 96, SocialBettingGame.colorGray);
						TextRenderer.drawText("" + playersCount, 36, baseX + 713, avatarButton.getY() + 59, 0, SocialBettingGame.colorGray);
					}
				}
			}

			// The indicator shows minus while the menu is expanded and plus while collapsed.
			if (showMenu) batch.draw(expanded ? page.game.buttonMinMinus : page.game.buttonMinPlus, baseX+950, avatarButton.getY()+42, 48, 40);
		}
	}

	public int getUserId() {
		return userId;
	}
}
