/*
 * Exposes the push id and status as StateFlows, so a collector always starts from the latest
 * value. initSdk starts the service.
 */
package notification;

import kotlinx.coroutines.flow.StateFlow;

/**
 * The push service as the app sees it: the id this install is reached by, and the service's
 * latest status.
 */
public interface NotificationService {
    StateFlow<String> getNotificationId();

    StateFlow<String> getStatus();

    void initSdk();
}
