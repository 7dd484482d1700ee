package playlist;

public final class PlaylistState {
    public static int counter;

    private PlaylistState() {
    }
}
