import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class WavPlayer extends Thread
{
	private Player player;
	private boolean started=false;
	
	protected WavPlayer (byte[] data)
	{
		try 
		{
			// The whole clip must be a WAV stream held in memory.
			this.player=Manager.createPlayer(new ByteArrayInputStream(data), "audio/x-wav");
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		} 
		catch (MediaException e) 
		{
			e.printStackTrace();
		} 
		this.start();
	}
	
	public final void run()
	{

	}

	public final void play()
	{
		// A clip that could not be built stays silent; one that is already playing is left
		// running, not restarted or overlapped.
		if (this.player != null && this.player.getState() != Player.STARTED)
			try
			{
				this.player.start();
			} 
			catch (MediaException e)
			{
				e.printStackTrace();
			}
	}
}
