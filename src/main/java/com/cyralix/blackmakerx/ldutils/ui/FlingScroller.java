package com.cyralix.blackmakerx.ldutils.ui;

import com.badlogic.gdx.utils.TimeUtils;

/**
 * Only one axis is used per instance, fixed at construction. Without freeMove, the position stays
 * in [0, max], apart from the stretch while dragging and the return afterward.
 */
public class FlingScroller 
{
  public float offset;

	private boolean animating,vertical;
	private float verticalPosition,horizontalPosition;
	private float velocity; //pixel/s
	private float verticalMax,horizontalMax;
	private float dragStart; //vị trí lúc drag bắt đầu trừ đi điểm chạm
	private float verticalTouch,horizontalTouch;
	private float snapSpeed;
	private float lastTouch;
	private long lastTime;
	private float snapSize;
	private boolean freeMove;
	private float resistance;

	public FlingScroller() {this(true,0);}
	public FlingScroller(boolean vertical) {this(vertical, 0);}
	public FlingScroller(boolean vertical,float max)
	{
		this.vertical = vertical;
		if(vertical) verticalMax = max; else horizontalMax = max;
		resistance = 1.1f;
		verticalTouch = -1;
		horizontalTouch = -1;
	}

	public boolean isAtEnd()
	{
		// Exact float equality holds because every clamp assigns the max value itself.
		if(vertical) return verticalPosition == verticalMax;
		return horizontalPosition == horizontalMax;
	}
	public boolean isStopped() {return velocity == 0 && snapSpeed == 0;} //mọi snapping là xong

	public void setMax(float maxValue)
	{
		if(vertical) verticalMax = maxValue;
		else horizontalMax = maxValue;
	}

	//helper method để check bounds, bounds + resistance nếu cần
	//[description]: chú ý các dragStart + offset <= maxValue
	//			   nếu khác thì calculate stretch effect
	private void dragVertical(float offset)
	{
		if(dragStart + offset <= verticalMax && dragStart + offset >= 0
			|| freeMove) {verticalPosition = dragStart + offset;}
		else //vượt qua điểm giới hạn, tính stretch effect
		{
			float value;
			if(dragStart + offset < 0) value = -(dragStart + offset); //xem bao xa dưới 0
			else value = verticalMax - (dragStart + offset); //xem vượt maxValue bao xa
			// value is the overshoot: positive below 0, negative above max. Below 0 with
			// resistance 1.1, a raw -22 becomes -22 + 20 = -2. Above a max of 100, a raw 122
			// becomes 102.
			verticalPosition  = dragStart + offset + (value / resistance);
		}
	}

	private void dragHorizontal(float offset)
	{
		if(dragStart + offset <= horizontalMax && dragStart + offset >= 0
			|| freeMove) {horizontalPosition = dragStart + offset;}
		else
		{
			float value;
			if(dragStart + offset < 0) value = -(dragStart + offset); //xem bao xa dưới 0
			else value = horizontalMax - (dragStart + offset); //xem vượt maxValue bao xa
			horizontalPosition  = dragStart + offset + (value / resistance);			
		}
	}


	/**
	 * Giảm vận tốc.
	 *
	 */
	private void decelerate(float delta)
	{
		// Friction is 1500 px/s². For example, 600 px/s over a 0.1 s tick becomes 450. Any speed
		// within ±10 stops at once.
		if(velocity > 10) //phải giảm speedup theo deltatime
		{
			velocity -= 1500 * delta; //slow down
			if(velocity < 0) velocity = 0;
		}
		else if(velocity < -10)
		{
			velocity += 1500 * delta;
			if(velocity > 0) velocity = 0;
		}
		else velocity = 0; //dừng lại
		
		// While still moving, the snap direction follows the velocity at 300 px/s. It drops to 0
		// once stopped, so snapHorizontal can choose the nearer target.
		if(snapSize != 0) snapSpeed = (velocity==0? 0 : 1 * (velocity < 0 ? -1:1) * 300); //xử lý snapping lúc decelerate
	}

	//snapping theo chiều dọc không được hỗ trợ: luôn trả về false
	private boolean snapVertical(float delta)
	{
		return false;
	}

	/**
	 * helper method để snap horizontal position tới bội số gần nhất của snapSize
	 * sau đấy di chuyển với snapSpeed tới đích
	 * @param delta
	 */
	private boolean snapHorizontal(float delta)
	{
		// Returning true makes update skip velocity movement. At an exact multiple of snapSize,
		// the position is held while |velocity| is at most 300.
		if(snapSize == 0 || velocity < -300 || velocity > 300) return false; //không snap khi snapSize = 0 hoặc velocity còn lớn
		else if(horizontalPosition % snapSize == 0) return true;
		
		float one,other;
		
		if(horizontalPosition % snapSize > 0) //phần dư dương
		{
			float value = horizontalPosition % snapSize;
			one = horizontalPosition - value;
			other = horizontalPosition + (snapSize - value);
			
			// Java % keeps the sign of horizontalPosition. With snapSize 100 and position 230:
			// value is 30, targets are 200 and 300, and speed is -300 because 30 is not past half.
			// Position 270 gets +300.
			if(snapSpeed == 0) snapSpeed = (1 * (value > snapSize / 2 ? 1:-1)) * 300;
		}
		else 
		{
			float value = horizontalPosition % snapSize;
			one = horizontalPosition - snapSize - value;
			other = horizontalPosition - value;
			
			// Negative side. Position -30 gives value -30 and targets -100 and 0. Since 30 is not
			// past 50, the speed is +300 toward 0.
			if(snapSpeed == 0) snapSpeed = (1 * (!(value * -1 > snapSize / 2) ? 1:-1)) * 300;
		}
		
		//kiểm tra lại: không vượt qua 2 đích
		//mà khi nào vượt qua 2 đích, set vị trí trực tiếp, và kết thúc
		if(horizontalPosition + (snapSpeed * delta) <= one && snapSpeed < 0)
		{
			horizontalPosition = one;
			velocity = 0;
		}
		else if(horizontalPosition + (snapSpeed * delta) >= other && snapSpeed > 0)
		{
			horizontalPosition = other;
			velocity = 0;			
		}
		else //move tới đích
		{
			horizontalPosition += (snapSpeed * delta);
		}
		
		return true;
	}

	public void touchDown(float x,float y)
	{
		animating = false;
		if(vertical)
		{
			dragStart = verticalPosition - y;
			verticalTouch = y;
		}
		else
		{
			dragStart = horizontalPosition - x;
			horizontalTouch = x;
		}
		lastTime = TimeUtils.millis() - 1; //trừ 1 để tránh chia cho 0 ở touchUp
		lastTouch = -1;
	}
	//kéo theo trục x hoặc y
	public void touchDragged(float x,float y)
	{
		if(vertical)
		{
			if(verticalTouch == -1) return; //chưa touchDown thì bỏ qua
			
			// Resetting the reference makes the release speed count only distance after the finger
			// rested. The time is restarted there as well, so both are measured from the rest.
			if(!freeMove && lastTouch != -1 && Math.abs(lastTouch - y) <= 2) {verticalTouch = y; lastTime = TimeUtils.millis() - 1;} //gần như đứng yên: đặt lại điểm tham chiếu
			lastTouch = y;

			dragVertical(y);
		}
		else 
		{
			if(horizontalTouch == -1) return;
			
			if(!freeMove && lastTouch != -1 && Math.abs(lastTouch - x) <= 2) {horizontalTouch = x; lastTime = TimeUtils.millis() - 1;}
			lastTouch = x;			
			dragHorizontal(x);
		}
	}
	//thả tay: tính velocity để fling
	public void touchUp(float x,float y)
	{
		if(vertical)
		{
			if(verticalTouch == -1) return;
			
			// decelerate(0) only applies the ±10 dead zone and sets snapSpeed; it does not slow
			// the fling.
			animating = true;
			//velocity = quãng đường / thời gian (pixel/s)
			velocity =  1000 * (y - verticalTouch);
			velocity /= TimeUtils.millis() - lastTime;

			//bắt đầu decelerate
			decelerate(0);
			
			verticalTouch = -1;
		}
		else 
		{
			if(horizontalTouch == -1) return;
			
			animating = true;
			velocity = 1000 * (x - horizontalTouch);
			velocity /= TimeUtils.millis() - lastTime;
			
			decelerate(0);
			
			horizontalTouch = -1;
		}
	}

	public void fling(int direction)
	{
		animating = true;
		// direction is multiplied into 2000 px/s, so ±1 gives a full fling either way.
		velocity = direction * 2000;
	}

	public void update(float delta)
	{
		// Only touchUp, fling and addVelocity start animating; touchDown stops it.
		if(!animating) return;
		if(vertical)
		{
			if(freeMove)
			{
				decelerate(delta);
				
				if(!snapVertical(delta))
				{
					if(velocity != 0) verticalPosition += (velocity * delta);
				}
			}
			else
			{
			if(velocity < 0 && verticalPosition <= 0) velocity = 0; //đã ở 0, không trôi thêm xuống
			if(velocity > 0 && verticalPosition >= verticalMax) velocity = 0; //đã ở max, không trôi thêm lên
			
			if(verticalPosition < 0) //đang vượt dưới 0: kéo về 0
			{
				// Outside the range, the position returns at 1000 px/s. decelerate is not run
				// until it is back inside.
				if(verticalPosition + (1000 * delta) > 0) verticalPosition = 0; //cẩn trọng đi quá xa
				else verticalPosition += (1000 * delta);
			}
			else if(verticalPosition > verticalMax) //đang vượt max: kéo về max
			{
				if(verticalPosition - 1000 * delta < verticalMax) verticalPosition = verticalMax;
				else verticalPosition -= (1000 * delta);
			}
			else //trong giới hạn: snap hoặc di chuyển theo velocity
			{
				//giảm tốc mỗi tick
				decelerate(delta);
				
				if(!snapVertical(delta))
				{
					//cập nhật vị trí dựa trên velocity
					if(velocity != 0)
					{
						if(verticalPosition + (velocity * delta) <= 0) verticalPosition = 0; //không vượt qua 0
						else if(verticalPosition + (velocity * delta) >= verticalMax) verticalPosition = verticalMax; //không vượt qua max
						else verticalPosition += (velocity * delta);
					}
				}
			}
			}
		}
		else
		{
			if(freeMove)
			{
				decelerate(delta);
				
				if(!snapHorizontal(delta))
				{
					if(velocity != 0) horizontalPosition += (velocity * delta);
				}
			}
			else
			{
			if(velocity < 0 && horizontalPosition <= 0) velocity = 0; //đã ở 0, không trôi thêm xuống
			if(velocity > 0 && horizontalPosition >= horizontalMax) velocity = 0; //đã ở max, không trôi thêm lên
			
			if(horizontalPosition < 0) //đang vượt dưới 0: kéo về 0
			{
				if(horizontalPosition + (1000 * delta) > 0) horizontalPosition = 0; //cẩn trọng đi quá xa
				else horizontalPosition += (1000 * delta);
			}
			else if(horizontalPosition > horizontalMax) //đang vượt max: kéo về max
			{
				if(horizontalPosition - 1000 * delta < horizontalMax) horizontalPosition = horizontalMax;
				else horizontalPosition -= (1000 * delta);
			}
			else //trong giới hạn: snap hoặc di chuyển theo velocity
			{
				//giảm tốc mỗi tick
				decelerate(delta);
				
				if(!snapHorizontal(delta))
				{
					//cập nhật vị trí dựa trên velocity
					if(velocity != 0)
					{
						if(horizontalPosition + (velocity * delta) <= 0) horizontalPosition = 0; //không vượt qua 0
						else if(horizontalPosition + (velocity * delta) >= horizontalMax) horizontalPosition = horizontalMax; //không vượt qua max
						else horizontalPosition += (velocity * delta);
					}
				}
			}
			}
		}
	}

	public void resetPosition()
	{
		verticalPosition = 0;
		horizontalPosition = 0;
	}
	public void moveToMax()
	{
		verticalPosition = verticalMax;
    horizontalPosition = horizontalMax;
	}

	public void setFreeMove(boolean freeMove) {this.freeMove = freeMove;}
	public boolean isAtStart()
	{
		if(vertical) return verticalPosition == 0;
		return horizontalPosition == 0;
	}
	public float getMax() {return vertical ? verticalMax : horizontalMax;}
	public void addVelocity(float value) {velocity += value; animating = true;}
	public void extendMax(float value)
	{
		if(vertical) verticalMax += value;
		else horizontalMax += value;
	}
	public float getPosition() {return vertical ? verticalPosition : horizontalPosition;}
	/** The position clamped to [0, max] as a share of max, for a scroll thumb; 0 while there is nothing to scroll. */
	public float getFraction() {return getMax() > 0 ? Math.min(Math.max(getPosition(), 0), getMax()) / getMax() : 0;}
	public void setPosition(float value)
	{
		// This sets both axes, so it works for either orientation.
		verticalPosition = horizontalPosition = value;
	}

	public void stopVelocity() {velocity = 0;}
	/**
	 * Values below 1 are raised to 1. At 1, a drag past a bound stays exactly on the bound.
	 */
	public void setResistance(float resistance) {this.resistance = resistance < 1 ? 1:resistance;}
	public void setSnapStep(float snapOn) 
	{
		snapSize = snapOn;
		// The sign is dropped. A snapSize of 0 turns snapping off.
		if(snapSize < 0) snapSize *= -1;
	}
	/**
	 * extendMax with a negative value can push a max below 0; this clamps it back to 0.
	 */
	public void clampMaxima() {if(verticalMax < 0) verticalMax = 0; if(horizontalMax < 0) horizontalMax = 0;}
	public void clampPosition()
	{
		if(horizontalPosition < 0) horizontalPosition = 0;
		else if(horizontalPosition > horizontalMax) horizontalPosition = horizontalMax;
		
		if(verticalPosition < 0) verticalPosition = 0;
		else if(verticalPosition > verticalMax) verticalPosition = verticalMax;
	}
}
