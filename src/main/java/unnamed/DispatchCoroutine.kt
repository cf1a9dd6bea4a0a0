/*
 * Passes a DispatchTarget to its own suspending handle call and does nothing else.
 */
package unnamed

suspend fun dispatch(message: DispatchTarget) {
    message.handle()
}
