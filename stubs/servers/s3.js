// Stand-in for Amazon S3 (the Discover image store): s3rver on loopback, path style, which also
// takes the access key of the app's settings and the signed chunks (aws-chunked) of the SDK's
// SigV4 uploads. Objects are read without signing (public read).
// Usage: node s3.js PORT DIRECTORY
const { Transform } = require('stream');
const S3rver = require('s3rver');
const AWSAccount = require('s3rver/lib/models/account');
const setting = require('./aws-settings');

// Strips the "<hex size>;chunk-signature=...\r\n" framing around each chunk of the body.
function unchunk() {
  let buf = Buffer.alloc(0);
  return new Transform({
    transform(data, enc, done) {
      buf = Buffer.concat([buf, data]);
      for (;;) {
        const eol = buf.indexOf('\r\n');
        if (eol < 0) break;
        const size = parseInt(buf.slice(0, eol).toString().split(';')[0], 16);
        if (buf.length < eol + 2 + size + 2) break;
        this.push(buf.slice(eol + 2, eol + 2 + size));
        buf = buf.slice(eol + 2 + size + 2);
      }
      done();
    },
  });
}

AWSAccount.DUMMY_ACCOUNT.createKeyPair(setting('aws_access_key'), setting('aws_secret_key'));
const s3 = new S3rver({ address: '127.0.0.1', port: Number(process.argv[2]), directory: process.argv[3], silent: true,
  vhostBuckets: false });
s3.middleware.unshift((ctx, next) => {
  if (ctx.get('x-amz-content-sha256') === 'STREAMING-AWS4-HMAC-SHA256-PAYLOAD') {
    ctx.req = ctx.req.pipe(unchunk());
    ctx.request.headers['content-length'] = ctx.get('x-amz-decoded-content-length');
    delete ctx.request.headers['content-encoding'];
  }
  return next();
});
s3.run().then(({ address, port }) => console.log(`s3rver on ${address}:${port}`));
