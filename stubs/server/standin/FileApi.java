// Stand-in for the watch cloud's file host (voice notes, pictures, avatars) and the stand-in's own outbox.
package standin;

/** GET {FileBase}name serves a stored file; GET /standin/outbox lists the codes "sent" by SMS/e-mail. */
class FileApi extends Area {
    FileApi(Store store) {
        super(store);
    }

    @Override
    boolean owns(Call call) {
        return call.method.equals("GET") && call.host.equals("api.cloud-host.example")
                && (call.path.startsWith("/files/") || call.path.equals("/standin/outbox"));
    }

    @Override
    Reply handle(Call c) {
        if (c.path.equals("/standin/outbox")) return Reply.json(store.outbox.deepCopy());
        String name = c.path.substring("/files/".length());
        byte[] data = store.file(name);
        if (data == null) return Reply.notFound();
        String type = name.endsWith(".amr") ? "audio/amr" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
        return new Reply(200, type, data);
    }
}
