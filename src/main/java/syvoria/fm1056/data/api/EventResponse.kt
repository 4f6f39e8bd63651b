/*
 * Top-level event response, whose data field wraps the event list.
 */
package syvoria.fm1056.data.api

data class EventResponse(
    val data: EventData
)
