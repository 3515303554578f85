package app.client;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.api.Scope;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

import parcel.AccountProvider;
import parcel.ConnectionResult;
import parcel.Feature2;
import status.StatusCodes;

/**
 * Connection state is an int: 1 disconnected, 2 remote connecting, 3 local connecting, 4
 * connected, 5 disconnecting (see dump). It is read and written under stateLock. The generation
 * counter tags bindings and posted messages so that results from an earlier binding carry an older
 * value.
 */
public abstract class ServiceConnectionClient {
	private static final Feature2[] EMPTY_FEATURES = new Feature2[0];

	public static final String[] SERVICE_NAMES = new String[] { "service_esmobile", "service_googleme" };
	private volatile String endpointName;
	private final Context context;
	private BrokerConnection connection;
	private final Object stateLock = new Object();
	private final Object brokerLock = new Object();
	private volatile String accountName;
	private final Looper looper;
	final Handler handler;

	private final int clientVersion;
	ClientInfo connectionSpec;

	private final ArrayList pendingRequests = new ArrayList<>();

	private int connectState = 1;

	private int lastSuspendedCause;
	private long lastSuspendedTime;
	private long lastConnectedTime;
	private int lastFailedStatus;
	private long lastFailedTime;
	private IInterface service;
	private ConnectionResult connectionResult = null;
	private ServiceBroker serviceBroker;
	private boolean connectingLocally;
	private volatile ResponseHolder resolution;
	protected AtomicInteger generation = new AtomicInteger(0);
	private final ResultListener connectionFailedListener;
	private final String callerName;
	protected ProgressListener connectionCallbacks;
    private final StatusListener connectionListener;
    private final ClientManager supervisor;
    private final AccountProvider availability;
	
	static ConnectionResult getConnectionResult (ServiceConnectionClient client) {
		return client.connectionResult;
	}
	
	static StatusListener getConnectionListener (ServiceConnectionClient client) {
		return client.connectionListener;
	}
	
	static ResultListener getConnectionFailedListener (ServiceConnectionClient client) {
		return client.connectionFailedListener;
	}
	
	/**
	 * Returns brokerLock, not stateLock. Callers use it to guard serviceBroker.
	 */
	static Object getStateLock (ServiceConnectionClient client) {
		return client.brokerLock;
	}
	
	static ArrayList getPendingRequests (ServiceConnectionClient client) {
		return client.pendingRequests;
	}
	
	static void setConnectionResult (ServiceConnectionClient client, ConnectionResult connectionResult) {
		client.connectionResult = connectionResult;
	}
	
	static void setServiceBroker (ServiceConnectionClient client, ServiceBroker serviceBroker) {
		client.serviceBroker = serviceBroker;
	}
	
	static void resetState (ServiceConnectionClient client, int connectionState, IInterface service) {
		client.setState(connectionState, service);
	}
	
	/**
	 * When dynamic lookup is enabled, resolution must be non-null because its request field is
	 * read. A null request stores a null key.
	 */
	static void setResolution (ServiceConnectionClient client, ResponseHolder resolution) {
		client.resolution = resolution;
		if (client.isDynamicLookupEnabled()) {
			FeatureRequest request = resolution.request;
			ConfigCache.getInstance().setValue(request == null ? null : request.getKey());
		}
	}
	
	/**
	 * Local connecting (3) marks the client as connecting locally and posts what 5. Any other
	 * state posts what 4. Both carry the current generation and 16 as arg2.
	 */
	static void sendErrorMessage (ServiceConnectionClient client, int status) {
		int connectState;
		synchronized (client.stateLock) {
			connectState = client.connectState;
		}
		int errorType;
		if (connectState == 3) {
			client.connectingLocally = true;
			errorType = 5;
		}  else {
			errorType = 4;
		}
		 final Handler handler = client.handler;
		 handler.sendMessage(handler.obtainMessage(errorType, client.generation.get(), 16));
	}
	
	/**
	 * Once set, this makes isClassAvailable return false.
	 */
	static boolean isConnectingLocally (ServiceConnectionClient client) {
		return client.connectingLocally;
	}
	
	/**
	 * Compare-and-set on the state under stateLock. setState takes the same monitor again, which
	 * Java allows because monitors are reentrant.
	 */
	static boolean setStateIfMatches (ServiceConnectionClient client, int currentState, int newState, IInterface service) {
	    synchronized (client.stateLock) {
	        if (client.connectState != currentState) {
	            return false;
	        }
	        client.setState(newState, service);
	        return true;
	    }
	}
	
	/**
	 * True only when not connecting locally, both the descriptor and the remote package name are
	 * non-empty, and the descriptor class loads in this process.
	 */
	static boolean isClassAvailable (ServiceConnectionClient client) {
		boolean classFound = false;
		if (!client.connectingLocally && !TextUtils.isEmpty(client.getServiceDescriptor()) && !TextUtils.isEmpty(client.getRemotePackageName())) {
			try {
				Class.forName(client.getServiceDescriptor());
				classFound = true;
			} catch (ClassNotFoundException e) {
				classFound = false;
			}
		}
		return classFound;
	}
	
	/**
	 * Holds stateLock for the whole transition, including bind and unbind calls.
	 */
	private final void setState(int newState, IInterface newService) {
		// State 4 requires a non-null service, and every other state requires null. Otherwise this
		// throws before anything changes.
		Preconditions.checkArgument((newState == 4 ? true : false) == (newService != null ? true : false));
		synchronized (stateLock) {
			connectState = newState;
			this.service = newService;

			switch (newState) {
			case 2: // 2
			case 3: // 3
				/*
				 * A previous binding is still active; release it before
				 * binding again.
				 */
				if (connection != null && connectionSpec != null) {
					String packageName = connectionSpec.getPackageName();
					String serviceName = connectionSpec.getName();
					Log.e("GmsClient", new StringBuilder(70
							+ String.valueOf(packageName).length() + String.valueOf(serviceName).length())
							.append("Calling connect() while still connected, missing disconnect() for ")
							.append(packageName).append(" on ").append(serviceName).toString());
					Preconditions.checkNotNull(packageName);
					supervisor.unbindService(packageName, connectionSpec.getName(), connectionSpec.getVersion(), connection, getCallerName(), connectionSpec.isValid());
					// Advancing the generation makes messages from the released binding carry an
					// older value than the new connection.
					generation.incrementAndGet();
				}

				/*
				 * New connection for the current generation.
				 */
				connection = new BrokerConnection(this, generation.get());

				/*
				 * Local connection when a local name is available, remote
				 * connection otherwise.
				 */
				if (connectState == 3 && getRemotePackageName() != null) {
					connectionSpec = new ClientInfo(getContext().getPackageName(), getRemotePackageName(), true, ClientManager.getRequestCode(), false);
				} else {
				    String actionName = getDefaultPackageName();
					connectionSpec = new ClientInfo(actionName, getStartServiceAction(), false,
							ClientManager.getRequestCode(), isAtLeastBrokerVersion());
				}

				// Binding goes ahead only if the spec is not valid or the required version is at
				// least 17895000. Otherwise this throws.
				if (!connectionSpec.isValid() || getRequiredApkVersion() >= 17895000) {
					final ClientManager service = supervisor;
					final String bindingPackage = connectionSpec.getPackageName();
					Preconditions.checkNotNull(bindingPackage);
					final String classname = connectionSpec.getName();
				    final int bindFlags = connectionSpec.getVersion();
					final String callerName = getCallerName();
				    final boolean bindFlags2 = connectionSpec.isValid();
					ServiceConfig serviceConfig = new ServiceConfig(bindingPackage, classname, bindFlags, bindFlags2);
					// A refused bind is not thrown. It is reported as status 16 through the
					// handler, tagged with the current generation.
					if (!service.bindService(serviceConfig, connection, callerName, getExecutor())) {
						Log.w("GmsClient", new StringBuilder(34
								+ String.valueOf(connectionSpec.getPackageName()).length() + String.valueOf(connectionSpec.getName()).length()).append("unable to connect to service: ")
								.append(connectionSpec.getPackageName()).append(" on ").append(connectionSpec.getName()).toString());
						/*
						 * Report the failed bind through the handler.
						 */
						sendFailureMessage(16, null, generation.get());
					}
					// The else branch throws, so control never falls through into case 4.
					break;
				} else {
					throw new IllegalStateException(
							new StringBuilder(String.valueOf(
									connectionSpec.getPackageName()).length() + 209)
									.append("Internal Error, the minimum apk version of this ")
									.append("BaseGmsClient is too low to support dynamic lookup. Start service action: ")
									.append(connectionSpec.getPackageName()).toString());
				}
			case 4:
				Preconditions.checkNotNull(newService);
				recordConnectedTime(newService);
				break;
			// Unbinds only if a binding exists. With no connection, moving to 1 changes only the
			// state.
			case 1:
				if (connection != null) {
					String boundPackage = connectionSpec.getPackageName();
					Preconditions.checkNotNull(boundPackage);
					supervisor.unbindService(boundPackage, connectionSpec.getName(), connectionSpec.getVersion(), connection, getCallerName(), connectionSpec.isValid());
					connection = null;
				}
			}
			
		}
	}
	
    /**
     * @return The client version in use by this connection.
     */
    public int getClientVersion(){
      return clientVersion;
    }
    
    /**
     * Updates the state when an initial connection has been successful.
     */
    protected void recordConnectedTime(IInterface serviceResponse) {
      // Read by dump; 0 means never connected, and nothing is printed.
      lastConnectedTime = System.currentTimeMillis();
    }
    
    public int getRequiredApkVersion() {
		return AccountProvider.REQUIRED_APK_VERSION;
	}
	
	/**
     * Updates the state when an initial connection has failed.
     */
    protected void recordFailedStatus(ConnectionResult errorResult) {
      // Also read by dump. A non-zero lastFailedTime is what makes the status appear.
      lastFailedStatus = errorResult.getErrorCode();
      lastFailedTime = System.currentTimeMillis();
    }
	
	protected ServiceConnectionClient (Context context, Looper looper, ClientManager supervisor, AccountProvider availability, int clientVersion, StatusListener connectionListener, ResultListener connectionFailedListener, String callerName) {
		Preconditions.checkNotNullWithMessage(context, "Context must not be null");
		this.context = context;
		Preconditions.checkNotNullWithMessage(looper, "Looper must not be null");
		this.looper = looper;
		Preconditions.checkNotNullWithMessage(supervisor, "Supervisor must not be null");
		this.supervisor = supervisor;
		Preconditions.checkNotNullWithMessage(availability, "API availability must not be null");
		this.availability = availability;
		// All handler messages are delivered on the given looper.
		handler = new ClientHandler(this, looper);
		this.clientVersion = clientVersion;
		this.connectionListener = connectionListener;
		this.connectionFailedListener = connectionFailedListener;
		this.callerName = callerName;
	}
	
	public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
	    final int connectionState;
	    final IInterface service;
	    // Snapshot the state and broker under their locks, then print without holding either lock.
	    synchronized (stateLock) {
	      connectionState = connectState;
	      service = this.service;
	    }
	    
	    final ServiceBroker serviceBroker;
	    synchronized (brokerLock) {
	      serviceBroker = this.serviceBroker;
	    }
	    
	    writer.append(prefix).append("mConnectState=");
	    switch (connectionState) {
	      case 1:
	        writer.print("DISCONNECTED");
	        break;
	      case 3:
	        writer.print("LOCAL_CONNECTING");
	        break;
	      case 2:
	        writer.print("REMOTE_CONNECTING");
	        break;
	      case 4:
	        writer.print("CONNECTED");
	        break;
	      case 5:
	        writer.print("DISCONNECTING");
	        break;
	      default:
	        writer.print("UNKNOWN");
	        break;
	    }
	    writer.append(" mService=");
	    if (service == null){
	      writer.append("null");
	    } else {
	      writer.append(getServiceDescriptor()).append("@")
	          .append(Integer.toHexString(
	              System.identityHashCode(service.asBinder())));
	    }
	    writer.append(" mServiceBroker=");
	    if (serviceBroker == null) {
	      writer.println("null");
	    } else {
	      writer.append("IGmsServiceBroker@")
	            .println(Integer.toHexString(System.identityHashCode(serviceBroker.asBinder())));
	    }
	    
	    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
	    // Each timestamp prints only after it has been recorded at least once, for example
	    // 1700000000000 followed by its formatted date.
	    if (lastConnectedTime > 0) {
	      writer.append(prefix).append("lastConnectedTime=")
	          .println(lastConnectedTime + " " + dateFormat.format(new Date(lastConnectedTime)));
	    }
	    if (lastSuspendedTime > 0) {
	      writer.append(prefix).append("lastSuspendedCause=");
	      switch (lastSuspendedCause) {
	        case 1:
	          writer.append("CAUSE_SERVICE_DISCONNECTED");
	          break;
	        case 2:
	          writer.append("CAUSE_NETWORK_LOST");
	          break;
	        case 3:
	          writer.append("CAUSE_DEAD_OBJECT_EXCEPTION");
	          break;
	        default:
	          writer.append(String.valueOf(lastSuspendedCause));
	          break;
	      }
	      writer.append(" lastSuspendedTime=")
	          .println(lastSuspendedTime + " " + dateFormat.format(new Date(lastSuspendedTime)));
	    }
	    if (lastFailedTime > 0) {
	      writer.append(prefix)
	          .append("lastFailedStatus=").append(StatusCodes.getStatusName(lastFailedStatus));
	      writer.append(" lastFailedTime=")
	          .println(lastFailedTime + " " + dateFormat.format(new Date(lastFailedTime)));
	    }
	}
	
	public boolean isConnected() {
		synchronized (stateLock) {
			return connectState == 4 ? true : false;
		}
	}
	
	public boolean isConnecting() {
		synchronized (stateLock) {
			return connectState == 2 || connectState == 3 ? true : false;
		}
	}
	
	/**
     * Checks if the client is connected to the service, and throws an exception if it
     * isn't.
     */
    public final void checkConnected() {
      if (!isConnected()) {
        throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to "
            + "be called.");
      }
    }
	
	/**
     * Returns information about the available feature APIs on the connected remote service.
     */
	public final Feature2[] getAvailableFeatures() {
	    ResponseHolder connectionInfo = resolution;
	    return connectionInfo == null ? null : connectionInfo.features;
	}

	/**
	 * Returns the feature request of the current resolution, or null if there is none.
	 */
	public FeatureRequest getFeatureRequest() {
	    ResponseHolder connectionInfo = resolution;
	    return connectionInfo == null ? null : connectionInfo.request;
	}

	/**
	 * Whether a resolution has been received.
	 */
	public boolean hasResolution() {
	    return resolution != null;
	}
    
    public final IInterface getService() throws DeadObjectException {
		IInterface result;
		synchronized (stateLock) {
			// Disconnecting (5) reports a dead object before the connected check, so callers see
			// DeadObjectException, not IllegalStateException.
			if (connectState == 5) {
				throw new DeadObjectException();
			}
			checkConnected();
			result = service;
			Preconditions.checkNotNullWithMessage(result, "Client is connected but service is null");
		}
		return result;
	}
    
	/**
     * The package name of the service to be connected.
     *
     * @return A package name.
     */
    public String getServicePackage() {
        // Throws unless connected and a connection spec exists.
        if (isConnected()) {
            if (connectionSpec != null) {
                return connectionSpec.getName();
            }
        }

        // The client must be connected and have a connection spec.
        throw new RuntimeException("Failed to connect when checking package");
    }
	
    /**
     * Package that hosts the service by default.
     */
    protected String getDefaultPackageName() {
      return "com.google.android.gms";
    }
    
    /**
     * Name used for a local connection, if one is available.
     * Returns null by default.
     */
    protected String getRemotePackageName() {
      return null;
    }
      
    /**
     * @return Bundle of extra parameters sent with the service request.
     */
    protected Bundle createGetServiceBundle() {
      return new Bundle();
    }
	
    /**
     * Implemented by subclasses to indicate what interface this connection uses.
     */
    protected abstract String getServiceDescriptor();

    /**
     * Subclasses must create a remote interface from the given binder.
     *
     * @param service the binder of the remote service.
     * @return the remote interface.
     */
    protected abstract IInterface createServiceInterface(IBinder service);

    /**
     * Updates state when a connection suspension has occurred.
     * @param cause The reason for the disconnection.
     */
    protected void recordSuspended(int cause) {
      lastSuspendedCause = cause;
      lastSuspendedTime = System.currentTimeMillis();
    }

    /**
     * Starts connecting to the service.
     *
     * @param callbacks Callback that receives the connection progress.
     */
    public void connect2(ProgressListener callbacks) {
      Preconditions.checkNotNullWithMessage(
          callbacks, "Connection progress callbacks cannot be null.");
      // Callbacks are stored before binding starts, because setState may post results right away.
      connectionCallbacks = callbacks;
      // Always starts a remote connect, which rebinds if a binding is still active.
      setState(/* connectState= */ 2, null);
    }
    
    protected abstract Executor getExecutor();

    /**
     * Action used to bind to the service for a remote connection.
     */
    protected abstract String getStartServiceAction();
    
	protected abstract Set getScopes();
	
	public void getRemoteService(AccountAccessor accountAccessor,
	        Set scopes) {
		Bundle extraArgs = createGetServiceBundle();
        GetServiceRequest getRemoteServiceRequest = new GetServiceRequest(clientVersion, accountName);
        getRemoteServiceRequest.packageName = context.getPackageName();
        getRemoteServiceRequest.extras = extraArgs;
        if (scopes != null) {
            // Every element must be a Scope, or the array store throws ArrayStoreException.
            getRemoteServiceRequest.scopes = (Scope[]) scopes.toArray(new Scope[scopes.size()]);
        }
        if (usesAccount()) {
            // A missing account is replaced by a placeholder, so the request always carries one
            // when usesAccount is true.
            Account account = getAccount();
            if (account == null) {
                account = new Account("<<default account>>", "com.google");
            }
            getRemoteServiceRequest.account = account;
            if (accountAccessor != null) {
            	getRemoteServiceRequest.binder = accountAccessor.asBinder();
            }
        } else if (requiresAccount()) {
        	// This path may set a null account.
        	getRemoteServiceRequest.account = getAccount();
        }

        getRemoteServiceRequest.features = EMPTY_FEATURES;
        getRemoteServiceRequest.apiFeatures = getApiFeatures();

        if (isDynamicLookupEnabled()) {
        	getRemoteServiceRequest.secure = true;
        }
        try {
          synchronized (brokerLock) {
            // A null broker only logs. No callback is posted, so the caller gets no result.
            if (serviceBroker != null) {
              serviceBroker.getService(new ServiceResponseCallback(this, generation.get()), getRemoteServiceRequest);
            } else {
              // Can happen if we are disconnected by binder death
              Log.w("GmsClient", "mServiceBroker is null, client disconnected");
            }
          }
        } catch (DeadObjectException deadObjectException) {
          // DeadObjectException is a RemoteException, so this catch must stay above the general
          // one. Cause 3 is shown by dump as CAUSE_DEAD_OBJECT_EXCEPTION.
          Log.w("GmsClient", "IGmsServiceBroker.getService failed", deadObjectException);
          // Trigger retry
          notifySuspended(3);
        } catch (SecurityException securityException) {
          // Rethrow security exceptions
          throw securityException;
        } catch (RemoteException | RuntimeException exception) {
          // SecurityException is caught above and rethrown, so only other failures reach here and
          // are posted as code 8.
          Log.w("GmsClient", "IGmsServiceBroker.getService failed", exception);
          // An exception was thrown. Notify the client we are not connected.
          postOnConnected(8, null, null, generation.get());
        }
	}
	
    /**
     * Posts the result of a service request to the handler.
     *
     * @param responseCode result code of the request.
     * @param responseBinder the service's IBinder.
     * @param responseHolder extra data returned with the result.
     * @param generation connection generation the result belongs to.
     */
    protected void postOnConnected(int responseCode, IBinder responseBinder, Bundle responseHolder, int generation) {
      // What 1 carries the result task, with the generation as arg1.
      handler.sendMessage(handler.obtainMessage(1, generation, /* arg2= */ -1, new ConnectedTask(this, responseCode, responseBinder, responseHolder)));
    }
    
    protected final void sendFailureMessage(int statusCode, Bundle resultData, int generation) {
      // What 7 carries the status only; resultData is not sent.
      handler.sendMessage(handler.obtainMessage(7, generation, /* arg2= */ -1, new FailureTask(this, statusCode, null)));
    }
    
	public abstract Account getAccount();
	
	public Feature2[] getApiFeatures() {
	    return EMPTY_FEATURES;
	}
	
	  public boolean requiresAccount() {
	    return false;
	  }
	  
	  public boolean requiresGooglePlayServices() {
	    return false;
	  }
	  
	  /**
	   * Return the Intent to use to start the "Sign-In" flow.
	   *
	   * @throws UnsupportedOperationException If this class is not an API
	   * that supports sign-in.
	   */
	  public Intent getSignInIntent() {
	    throw new UnsupportedOperationException("Not a sign in API");
	  }
	  
	  public Bundle getAdditionalBundle() {
	    return null;
	  }
  
  /**
   * Returns {@code true} if the service request should carry an account.
   * The default implementation returns {@code false}.
   */
  public boolean usesAccount() {
    return false;
  }

  /**
   * Returns the endpoint name set by {@link #setEndpointName(String)}.
   */
  public String getEndpointName() {
    return endpointName;
  }

  /**
   * Returns the {@code Context} this client was created with.
   */
  public final Context getContext() {
    return context;
  }
  
  /**
   * Returns the caller name used when binding, or the context's class name if none was given.
   */
  protected final String getCallerName() {
    // Falls back to the context's class name when no caller name was given.
    return callerName == null ? context.getClass().getName() : callerName;
  }
  
  /**
   * Checks if this API client is dynamic feature enabled.
   */
  public boolean isDynamicLookupEnabled() {
    return false;
  }
  
  protected boolean isAtLeastBrokerVersion() {
    // True when the required version is at least 211700000. This is passed into the remote
    // connection spec.
    return getRequiredApkVersion() >= 211700000;
  }
  
  public boolean supportsBinding() {
    return true;
  }

  /**
   * Runs the given callback.
   */
  public void invokeCallback(Runnable callback) {
    // Takes the nested Runnable interface, which hides java.lang.Runnable inside this class.
    callback.run();
  }

  protected boolean isOptionEnabled() {
    return false;
  }
	
	/**
	   * Sets the endpoint name, and disconnects this client.
	   */
	  public void setEndpointName(String endpointName) {
	    this.endpointName = endpointName;
	    // Any endpoint change forces a disconnect, so the client must connect again to use it.
	    disconnect2();
	  }
	  
	  public void setAccountName(String account) {
	    accountName = account;
	  }
	  
	  /**
	   * Called when a remote service has been suspended.
	   * @param cause reason for the service being suspended.
	   */
	  public void notifySuspended(int cause) {
	    // What 6 carries the current generation and the cause as arg2.
	    handler.sendMessage(handler.obtainMessage(6, generation.get(), cause));
	  }
	  
	  /**
	   * Disconnects the client: cancels pending requests, drops the service
	   * broker and moves to the disconnected state.
	   */
	  public void disconnect2() {
	    // Advancing the generation first makes results already posted for the old binding carry an
	    // older value.
	    generation.incrementAndGet();
	    // Pending tasks are cancelled before the list is cleared. An empty list does nothing.
	    synchronized (pendingRequests) {
	      int numRequests = pendingRequests.size();
	      for (int i = 0; i < numRequests; i++) {
	        ((BaseTask) pendingRequests.get(i)).cancel();
	      }
	      pendingRequests.clear();
	    }
	    synchronized (brokerLock) {
	      serviceBroker = null;
	    }
	    // Moving to state 1 unbinds any active connection.
	    setState(1, null);
	  }
	  
	  public class CallbackAdapter implements ProgressListener {
	        @Override
	        public final void onProgress(ConnectionResult result) {
	          // On success, requests the service with no account accessor and the subclass scopes.
	          if (result.isSuccess()) {
	        	  getRemoteService(null, getScopes());
	              return;
	          }

	          // Failures are dropped when no failed listener was given.
	          if (getConnectionFailedListener(ServiceConnectionClient.this) != null) {
	        	  getConnectionFailedListener(ServiceConnectionClient.this).onResult(result);
	          }
	        }
	  }

	  public interface StatusListener {
		    public void onStatus (int result);

		    public void onExtras (Bundle connectionHint);
	  }

	  public interface Runnable {
		    void run();
	  }
	  public interface ResultListener {
		  public void onResult(ConnectionResult result);
	  }

	  public interface ProgressListener {
		  public void onProgress(ConnectionResult result);
	  }
}
