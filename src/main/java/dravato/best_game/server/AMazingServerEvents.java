/*
 * Callback that receives a server event type together with untyped varargs data.
 */
package dravato.best_game.server;

public interface AMazingServerEvents
{
    enum AMazingServerEventResponseType
    {
        TestRequest,
        GetLevels,
        PutLevels,
        CreatePlayer,
        UpdatePLayer
    }

    void onEvent( AMazingServerEventResponseType event_response_type, Object... data );
}
