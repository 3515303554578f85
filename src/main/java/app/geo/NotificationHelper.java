/*
 * Creates the notification channels and builds and posts notifications that open frmRedirect for
 * an order. Order-status posts from show all use the fixed NOTIFICATION_ID, so each replaces the
 * last. Chat notifications use the order reference's hash code as id, giving one per order that
 * cancelNotification removes by the same hash. Channel ids are string literals repeated between
 * the create methods and the builders, so they must stay identical. On Android 8.0 and later,
 * createChannels must have run before posting, since a notification on a channel that does not
 * exist is not shown.
 */
package app.geo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.ngui.frmRedirect;
import androidx.core.app.NotificationCompat;

import app.core.OrderStateMachine;
import app.session.TaxiSessionManager;
import app.res.BoolIds;
import app.res.IdIds;
import res.RawIds;
import app.res.StringIds;

public abstract class NotificationHelper
{
	/**
	 * Boxed Integer, unboxed wherever it is passed as an int id.
	 */
	public static final Integer NOTIFICATION_ID = 1001;

	public static void cancelNotification(String orderRefId)
	{
		// Must equal the id showNotification posted with; references whose hash codes are equal
		// share one notification slot.
		int id = orderRefId.hashCode();
		NotificationManager nm = getNotificationManager();
		nm.cancel( id );
	}

	private static void createDefaultChannel(Context context)
	{
		// Channels exist only from API 26; on older versions nothing is created and
		// NotificationCompat ignores the channel id passed to the builder.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
		{
			NotificationSupport.ensureReady();

			// Low importance shows the notification without sound or heads-up; creating a channel
			// that already exists only updates its name and description, so repeat calls do not
			// duplicate it.
			NotificationChannel channel = new NotificationChannel( "limetaxi_notification_channel_izh43", context.getString( StringIds.defaultChannelName ), NotificationManager.IMPORTANCE_LOW );
			channel.setDescription( context.getString( StringIds.channelDescription ) );

			NotificationManager notificationManager = context.getSystemService( NotificationManager.class );
			notificationManager.createNotificationChannel( channel );
		}
	}

	public static void showNotification(String orderRefId, String text)
	{
		int id = orderRefId.hashCode();

		// The same hash serves as the PendingIntent request code, so each order keeps its own
		// intent instead of overwriting another order's extras.
		Notification notification = buildChatNotification( text, orderRefId, id );

		NotificationManager nm = getNotificationManager();
		nm.notify( id, notification );
	}

	public static Notification buildChatNotification(String text, String orderRefId, int id)
	{
		Context context = ClientApplication.getInstance();
		Intent notifyIntent = new Intent( context, frmRedirect.class );
		notifyIntent.putExtra( "param_orderRefId", orderRefId );
		notifyIntent.putExtra( "param_need_show_current_order", true );
		notifyIntent.putExtra( "param_need_open_chat_messages", true );

		notifyIntent.setAction( Intent.ACTION_MAIN );
		notifyIntent.addCategory( Intent.CATEGORY_LAUNCHER );

		// With SINGLE_TOP, an frmRedirect already at the top of the task receives the intent
		// instead of a new instance being created.
		notifyIntent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
		// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
		// request code; Android 12 and later require a mutability flag such as FLAG_IMMUTABLE.
		PendingIntent pendingIntent = PendingIntent.getActivity( context, id, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE );

		// The channel id equals the one createChatChannel registers; setSound takes effect only
		// before Android 8.0, after which the channel's own sound, set to the same URI, plays.
		return new NotificationCompat.Builder( context, "limetaxi_notification_channel_chat_messagesizh43" )
			.setContentIntent( pendingIntent )
			.setSmallIcon( IdIds.smallIcon )
			.setColor( context.getResources().getColor( BoolIds.notificationColor ) )
			.setWhen( System.currentTimeMillis() )
			.setContentTitle( context.getString( StringIds.notificationTitle ) )
			.setSound( getSoundUri() )
			.setContentText( text )
			.setStyle( new NotificationCompat.BigTextStyle().bigText( text ) )
			.build();
	}

	private static void createHighPriorityChannel(Context context)
	{
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
		{
			NotificationSupport.ensureReady();

			// High importance allows heads-up display; buildNotification picks this channel when
			// isLarge is true.
			NotificationChannel channel = new NotificationChannel( "limetaxi_notification_channel_hightizh43", context.getString( StringIds.importantChannelName ), NotificationManager.IMPORTANCE_HIGH );
			channel.setDescription( context.getString( StringIds.channelDescription ) );

			NotificationManager notificationManager = context.getSystemService( NotificationManager.class );
			notificationManager.createNotificationChannel( channel );
		}
	}

	public static void createChannels(Context context)
	{
		// Each step does nothing below API 26, and channels created again keep their existing
		// settings apart from name and description.
		createDefaultChannel( context );
		createHighPriorityChannel( context );
		createChatChannel( context );
		createAlertChannel( context );
	}

	private static Uri getSoundUri()
	{
		// An android.resource URI may carry a numeric resource id after the package name, as built
		// here from RawIds.
		return Uri.parse( "android.resource://lime.taxi.key.izh43/" + RawIds.notificationSound );
	}

	public static Notification buildNotification(String text, String orderRefId, int id, boolean isLarge)
	{
		Context context = ClientApplication.getInstance();
		Intent notifyIntent = new Intent( context, frmRedirect.class );
		notifyIntent.putExtra( "param_orderRefId", orderRefId );
		notifyIntent.putExtra( "param_need_show_current_order", true );

		notifyIntent.setAction( Intent.ACTION_MAIN );
		notifyIntent.addCategory( Intent.CATEGORY_LAUNCHER );

		notifyIntent.setFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
		PendingIntent pendingIntent = PendingIntent.getActivity( context, id, notifyIntent,
			PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE );

		NotificationCompat.Builder mBuilder;

		// isLarge selects the high-importance channel, otherwise the low-importance default one;
		// no sound is set on this builder, so on Android 8.0 and later the sound comes from the
		// channel.
		String channelId = isLarge ? "limetaxi_notification_channel_hightizh43" : "limetaxi_notification_channel_izh43";

		mBuilder = new NotificationCompat.Builder( context, channelId )
			.setContentIntent( pendingIntent )
			.setSmallIcon( IdIds.smallIcon )
			.setColor( context.getResources().getColor( BoolIds.notificationColor ) )
			.setWhen( System.currentTimeMillis() )
			.setContentTitle( context.getString( StringIds.notificationTitle ) )
			.setContentText( text )
			.setStyle( new NotificationCompat.BigTextStyle().bigText( text ) );

		return mBuilder.build();
	}

	private static void createAlertChannel(Context context)
	{
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
		{
			NotificationSupport.ensureReady();

			// Unlike the other channels, this id comes from a string resource, so any notification
			// meant for it must use that same resource value.
			NotificationChannel channel = new NotificationChannel( context.getString( StringIds.alertChannelId ), context.getString( StringIds.alertChannelName ), NotificationManager.IMPORTANCE_DEFAULT );
			channel.setDescription( context.getString( StringIds.alertChannelDescription ) );
			NotificationManager notificationManager = context.getSystemService( NotificationManager.class );
			notificationManager.createNotificationChannel( channel );
		}
	}

	/**
	 * Posts the state label of the order (of the current order when orderRefId is null) under
	 * NOTIFICATION_ID, so each step replaces the one before; stage is the step reached (1 a car
	 * is found, 3 the driver is assigned). restoreFullOrderScreen posts it on the high-importance
	 * channel.
	 */
	public static void show(int stage, Context context, boolean restoreFullOrderScreen, String orderRefId)
	{
		TaxiSessionManager session = TaxiSessionManager.getInstance();
		String refId = orderRefId != null ? orderRefId : session.getCurrentOrderRefId();
		OrderStateMachine order = session.getOrderService( refId );
		// If the session has no state machine for refId, a generic resource message replaces the
		// order label.
		String text = order != null ? order.getLabel() : context.getString( StringIds.order_executing_message );
		// NOTIFICATION_ID is also the request code, so every post refreshes one shared
		// PendingIntent with the latest refId.
		getNotificationManager().notify( NOTIFICATION_ID, buildNotification( text, refId, NOTIFICATION_ID, restoreFullOrderScreen ) );
	}

	private static NotificationManager getNotificationManager()
	{
		ClientApplication context = ClientApplication.getInstance();
		// getSystemService by name returns Object, so the cast is needed.
		Object obj = context.getSystemService( Context.NOTIFICATION_SERVICE );
		return (NotificationManager) obj;
	}

	private static void createChatChannel(Context context)
	{
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
		{
			NotificationSupport.ensureReady();

			// Same display name as the high-priority channel but a separate id, and the only
			// channel here given a sound, with sonification attributes for notification use; an
			// app cannot change a channel's sound once the channel exists.
			NotificationChannel channel2 = new NotificationChannel( "limetaxi_notification_channel_chat_messagesizh43", context.getString( StringIds.importantChannelName ), NotificationManager.IMPORTANCE_HIGH );
			channel2.setDescription( context.getString( StringIds.channelDescription ) );

			AudioAttributes att = new AudioAttributes.Builder()
				.setContentType( AudioAttributes.CONTENT_TYPE_SONIFICATION )
				.setUsage( AudioAttributes.USAGE_NOTIFICATION )
				.build();
			channel2.setSound( getSoundUri(), att );

			NotificationManager notificationManager2 = context.getSystemService( NotificationManager.class );
			notificationManager2.createNotificationChannel( channel2 );
		}
	}
}
