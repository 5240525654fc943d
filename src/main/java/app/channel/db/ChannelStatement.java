package app.channel.db;

import app.invalidation.a0_2;

public final class ChannelStatement extends n.d_2 {
    public final int kind;

    public ChannelStatement(a0_2 roomDatabase, int i) {
        super(roomDatabase);
        this.kind = i;
    }

    /**
     * Kind 2 binds favorite first, then streamId. Any kind other than 0, 1 or 2 clears every
     * favorite.
     */
    @Override // n.d_2
    public final String e() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM channels";
            case 1:
                return "DELETE FROM channels WHERE streamType = ?";
            case 2:
                return "UPDATE channels SET favorite = ? WHERE streamId = ?";
            default:
                return "UPDATE channels SET favorite = 0";
        }
    }
}
