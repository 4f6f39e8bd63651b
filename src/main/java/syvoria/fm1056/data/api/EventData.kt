/*
 * Wraps the event list nested under EventResponse's data field.
 */
package syvoria.fm1056.data.api

data class EventData(
    val events: List<EventItem>
)
