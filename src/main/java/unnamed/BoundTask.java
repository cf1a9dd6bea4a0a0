package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;

/** A value bound to one channel, by kind; kind 20 is the channel's message queue. */
public final class BoundTask implements TransitionOptions {
    public final ChannelEntry channel;
    public final int kind;

    public BoundTask(ChannelEntry channel, int kind) {
        this.channel = channel;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return new ConcurrentLinkedQueue<>();
    }
}
